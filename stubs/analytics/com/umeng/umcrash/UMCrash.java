/*
 * Only writes the log to the Android log; the Umeng crash SDK would attach it to crash reports.
 */
package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for the analytics service's crash log API, which no registry here serves: it only
 * logs the custom log it is given.
 */
public class UMCrash {

    public static void generateCustomLog(String log, String type) {
        Log.i("UMCrash", type + " " + log);
    }
}
