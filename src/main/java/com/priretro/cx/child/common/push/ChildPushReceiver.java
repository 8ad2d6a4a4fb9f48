/*
 * Handles push callbacks: arrival and pass-through messages are only logged, while a click parses
 * the message content and starts one screen. The checks in onNotificationClicked run top to bottom
 * and the first match wins, so a message with both an album_id and a song_id opens the album.
 * Every start goes through NewTaskContext on the application context. Missing, empty or
 * unparseable content falls back to the app's launch screen.
 */
package com.priretro.cx.child.common.push;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.priretro.cx.child.common.model.PushReceivedMessage;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.follow.MyFansActivity;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.push.PushMessage;
import com.priretro.cx.common.push.PushMessageReceiver;
import com.zaltatro.cx.child.common.util.Navigator;

/**
 * Receives the pushes PushUtils re-broadcasts. A clicked notification carries a
 * PushReceivedMessage as JSON content and opens what it names: a web page (event -1 outside the
 * app, -2 inside), an album, a work, the fans list (16); anything else opens the app.
 */
public class ChildPushReceiver extends PushMessageReceiver {
    private static final String TAG = "ChildPushReceiver";
    private static final int EVENT_INNER_LINK = -2;
    private static final int EVENT_H5 = -1;
    private static final int EVENT_FANS = 16;

    @Override
    public void onNotificationArrived(Context context, PushMessage message) {
        Logger.log(TAG, "arrived " + message);
    }

    @Override
    public void onPassThroughMessage(Context context, PushMessage message) {
        Logger.log(TAG, "pass through " + message);
    }

    @Override
    public void onNotificationClicked(Context context, PushMessage message) {
        // The application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, which the wrapper adds to each intent.
        Context starter = new NewTaskContext(context.getApplicationContext());
        PushReceivedMessage received = parse(message.getContent());
        if (received == null) {
            openApp(starter);
        } else if (received.event == EVENT_H5 && !TextUtils.isEmpty(received.h5_url)) {
            starter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(received.h5_url)));
        } else if (received.event == EVENT_INNER_LINK && !TextUtils.isEmpty(received.h5_url)) {
            Navigator.openWebView(starter, received.h5_url, message.getTitle());
        } else if (received.album_id > 0) {
            Navigator.openAlbumDetail(starter, received.album_id);
        } else if (received.song_id > 0) {
            WorkDetailActivity.startFromId(starter, (int) received.song_id);
        } else if (received.event == EVENT_FANS && received.to_account_id > 0) {
            MyFansActivity.start(starter, received.to_account_id);
        } else {
            openApp(starter);
        }
    }

    /**
     * Empty content and JSON that Gson cannot parse both give null, so the caller treats them like
     * a message without a target.
     */
    private static PushReceivedMessage parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, PushReceivedMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void openApp(Context context) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Screens are started from a receiver, outside any task.
     */
    private static class NewTaskContext extends ContextWrapper {
        NewTaskContext(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
        }
    }
}
