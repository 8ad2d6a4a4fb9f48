// Stand-in for MobSDK (com.mob, not served): keeps the application context the ShareSDK platforms
// use to look for their client apps.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Whether the given package is installed on this device; false before init.
     */
    public static boolean isAppInstalled(String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
