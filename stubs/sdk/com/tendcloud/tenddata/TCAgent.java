// Stand-in for TalkingData analytics (com.tendcloud.tenddata, not served): keeps the init settings
// and the events in memory; nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    private static String appId;
    private static String channel;
    private static boolean reportUncaughtExceptions;
    /** Each event as {eventId, label}; label is null when none was given. */
    private static final List<String[]> events = new ArrayList<>();

    public static synchronized void init(Context context, String appId, String channel) {
        TCAgent.appId = appId;
        TCAgent.channel = channel;
    }

    public static synchronized void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(new String[]{eventId, label});
    }

    public static synchronized List<String[]> getEvents() {
        return new ArrayList<>(events);
    }
}
