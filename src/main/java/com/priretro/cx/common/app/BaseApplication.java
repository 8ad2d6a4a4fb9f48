/*
 * Base Application that keeps itself in a static field on creation; getInstance returns null until
 * onCreate has run.
 */
package com.priretro.cx.common.app;

import android.app.Application;

/**
 * 基类Application
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
