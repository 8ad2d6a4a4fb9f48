// Stand-in for Alibaba feedback (com.alibaba.sdk.android.feedback, not served): opens a feedback
// screen (FeedbackActivity, built in code) styled by setBackIcon/setTranslucent. The SDK sends
// what the user writes, with the app's ext info, to Alibaba's server; with no such server here, it
// is kept in memory.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAPI {

    private static Application application;
    static boolean translucent;
    static int backIcon;
    static JSONObject appExtInfo;
    static final List<JSONObject> submitted = new ArrayList<>();

    public static void init(Application application) {
        FeedbackAPI.application = application;
    }

    public static void setTranslucent(boolean translucent) {
        FeedbackAPI.translucent = translucent;
    }

    public static void setBackIcon(int backIcon) {
        FeedbackAPI.backIcon = backIcon;
    }

    public static void setAppExtInfo(JSONObject appExtInfo) {
        FeedbackAPI.appExtInfo = appExtInfo;
    }

    public static void openFeedbackActivity() {
        if (application == null) {
            throw new IllegalStateException("FeedbackAPI.init must be called first");
        }
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
