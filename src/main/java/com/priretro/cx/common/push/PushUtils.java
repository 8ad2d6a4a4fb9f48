/*
 * Helpers shared by the push classes: ROM detection, a check whether the app's own process is
 * alive, and the broadcast that hands messages to receivers. The ROM checks read Android system
 * properties by running the getprop command and taking its first line of output.
 */
package com.priretro.cx.common.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PushUtils {

    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();

        if (appList == null || appList.isEmpty()) {
            return false;
        }

        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();

        // Matches on both the current pid and a process name equal to the package name, so a call
        // from a secondary process, one named with a colon suffix, returns false.
        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            if (appInfo.pid == myPid && packageName.equals(appInfo.processName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMiui() {
        String miui = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(miui);
    }

    public static boolean isEmui() {
        String emui = getSystemProperty("ro.build.version.emui");
        return !TextUtils.isEmpty(emui);
    }

    public static void broadcastMessage(Context context, PushMessage pushMessage) {
        Intent intent = new Intent(PushClient.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(PushClient.EXTRA_MESSAGE, pushMessage);
        // Limits delivery to receivers holding the permission recorded by PushClient.init.
        context.sendBroadcast(intent, PushClient.receivePermission);
    }

    /**
     * Returns the first output line, or null if the command cannot run; the callers' isEmpty check
     * treats null and empty output alike.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return line;
    }
}
