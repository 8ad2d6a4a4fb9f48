// Stand-in for TalkingData analytics (com.tendcloud.tenddata, not served): keeps the init settings
// in memory; events are sent nowhere.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    private static String appId;
    private static String channel;
    private static boolean reportUncaughtExceptions;

    public static synchronized void init(Context context, String appId, String channel) {
        TCAgent.appId = appId;
        TCAgent.channel = channel;
    }

    /**
     * Only stored; TalkingData would report crashes.
     */
    public static synchronized void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
