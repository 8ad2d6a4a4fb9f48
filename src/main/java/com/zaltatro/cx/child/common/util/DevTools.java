package com.zaltatro.cx.child.common.util;

import android.app.Application;
import android.os.StrictMode;

/**
 * Debug-build tools: StrictMode logs disk and network access on the main thread and leaked
 * resources. Called only when Logger.isDebug().
 */
public class DevTools {

    private DevTools() {
    }

    /**
     * Every penalty is log only, so a violation never stops the app. Policies apply from this call
     * on, so it belongs early in startup.
     */
    public static void init(Application application) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }
}
