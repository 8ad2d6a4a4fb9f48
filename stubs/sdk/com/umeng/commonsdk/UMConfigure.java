// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): keeps the init settings in
// memory.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Only keeps the settings in memory; the Umeng SDK's init also starts its data reporting.
 */
public class UMConfigure {

    private static boolean logEnabled;
    private static boolean initialized;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType,
                                         String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        initialized = true;
    }
}
