/*
 * Logs the event id and map at info level under the tag "MobclickAgent"; unlike the Umeng SDK,
 * nothing is reported to the analytics service.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's event API, which no registry here serves: it only logs
 * the event it is given.
 */
public class MobclickAgent {

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("MobclickAgent", eventId + " " + map);
    }
}
