// Stand-in for Umeng analytics (com.umeng.analytics, not served): keeps the settings and the events
// in memory; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static boolean activityDurationTrack = true;
    /** Each event as {eventId, label}; label is null when none was given. */
    private static final List<String[]> events = new ArrayList<>();

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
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
