/*
 * Reports a named analytics event, optionally with one string value, to both the Umeng
 * MobclickAgent and the TalkingData TCAgent, then logs the same id and value. Every overload sends
 * through the application instance from ChildApplication.getInstance(). Event ids arrive either as
 * plain strings or as string resource ids that are resolved first.
 */
package com.priretro.cx.child.common.analytics;

import android.content.Context;
import android.support.annotation.StringRes;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.common.app.BaseApplication;
import com.priretro.cx.common.log.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {

    public static void trackEvent(Context context, String eventId) {
        BaseApplication applicationContext = ChildApplication.getInstance();
        MobclickAgent.onEvent(applicationContext, eventId);
        TCAgent.onEvent(applicationContext, eventId);
        Logger.log("umengEvent", "eventId = " + eventId);
    }

    /**
     * Resolves the resource through the application's resources, so both agents and the log get
     * the text for the current configuration.
     */
    public static void trackEvent(Context context, @StringRes int eventId) {
        Context applicationContext = ChildApplication.getInstance();
        MobclickAgent.onEvent(applicationContext, applicationContext.getResources().getString(eventId));
        TCAgent.onEvent(applicationContext, applicationContext.getResources().getString(eventId));
        Logger.log("umengEvent", "eventId = " + applicationContext.getResources().getString(eventId));
    }

    public static void trackEvent(Context context, String eventId, String value) {
        BaseApplication applicationContext = ChildApplication.getInstance();
        MobclickAgent.onEvent(applicationContext, eventId, value);
        TCAgent.onEvent(applicationContext, eventId, value);
        Logger.log("umengEvent", "eventId = " + eventId + " ,value = " + value);
    }

    /**
     * Resolves the id the same way as the single-argument resource overload; value goes unchanged
     * to both agents and into the log line.
     */
    public static void trackEvent(Context context, @StringRes int eventId, String value) {
        Context applicationContext = ChildApplication.getInstance();
        MobclickAgent.onEvent(applicationContext, applicationContext.getResources().getString(eventId), value);
        TCAgent.onEvent(applicationContext, applicationContext.getResources().getString(eventId), value);
        Logger.log("umengEvent", "eventId = " + applicationContext.getResources().getString(eventId) + " ,value = " + value);
    }
}
