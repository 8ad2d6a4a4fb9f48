// Stand-in for the RPSDK biometrics helpers (com.alibaba.security, not served): logging to logcat.
package com.alibaba.security.biometrics.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "RPSDK";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
