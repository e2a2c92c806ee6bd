/*
 * Application subclass that publishes itself in a static field at onCreate, so getInstance returns
 * null before that point.
 */
package com.mellario.songcutter;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口
 */
public class BookApplication extends Application {

    public static BookApplication instance;

    public static BookApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getContext() {
        return this;
    }
}
