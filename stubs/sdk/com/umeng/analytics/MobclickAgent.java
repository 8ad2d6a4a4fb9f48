// Stand-in for Umeng analytics (com.umeng.analytics, not served): keeps the settings in memory;
// events are sent nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Umeng also defines E_UM_GAME and others.
     */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static boolean activityDurationTrack = true;

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
