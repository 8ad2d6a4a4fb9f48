/*
 * Static logging helpers over android.util.Log. log writes debug messages, info writes info
 * messages and e writes error messages, each only while AppConfig.enableLogging is set. The
 * one-argument forms use the tag "child". String.valueOf turns a null message into the text
 * "null".
 */
package com.priretro.cx.common.log;

import android.util.Log;

import com.priretro.cx.common.AppConfig;

/**
 * 日志工具. Messages are written only when AppConfig.enableLogging is on; isDebug tells debug
 * builds from release ones.
 */
public class Logger {

    private static final String TAG = "child";

    private Logger() {
    }

    public static boolean isDebug() {
        return AppConfig.debug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (AppConfig.enableLogging) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (AppConfig.enableLogging) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (AppConfig.enableLogging) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
