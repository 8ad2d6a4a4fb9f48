/*
 * Receives callbacks from the Xiaomi push SDK and turns them into the app's own PushMessage
 * broadcasts. Each message callback copies content, description, title and id into a PushMessage
 * of the matching type. It then sends that message through PushUtils.broadcastMessage, where a
 * PushMessageReceiver subclass picks it up. Registration results arrive in onCommandResult, which
 * stores the registration id for XiaomiPushConfig.getRegId to return.
 */
package com.priretro.cx.common.push.xiaomi;

import android.content.Context;

import com.priretro.cx.common.push.PushMessage;
import com.priretro.cx.common.push.PushUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "MiMessageReceiver";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miMessage) {
        // Arrival maps to TYPE_NOTIFICATION_ARRIVED; the same four fields are copied in each
        // callback below.
        PushMessage pushMessage = new PushMessage(PushMessage.TYPE_NOTIFICATION_ARRIVED);
        pushMessage.setContent(miMessage.getContent());
        pushMessage.setDescription(miMessage.getDescription());
        pushMessage.setTitle(miMessage.getTitle());
        pushMessage.setMessageId(miMessage.getMessageId());
        PushUtils.broadcastMessage(context, pushMessage);

        MiPushClient.reportMessageClicked(context, miMessage);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miMessage) {
        // Pass-through messages become TYPE_PASS_THROUGH and are only broadcast, with no report
        // back to the SDK.
        PushMessage pushMessage = new PushMessage(PushMessage.TYPE_PASS_THROUGH);
        pushMessage.setContent(miMessage.getContent());
        pushMessage.setDescription(miMessage.getDescription());
        pushMessage.setTitle(miMessage.getTitle());
        pushMessage.setMessageId(miMessage.getMessageId());
        PushUtils.broadcastMessage(context, pushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miMessage) {
        PushMessage pushMessage = new PushMessage(PushMessage.TYPE_NOTIFICATION_CLICKED);
        pushMessage.setContent(miMessage.getContent());
        pushMessage.setDescription(miMessage.getDescription());
        pushMessage.setTitle(miMessage.getTitle());
        pushMessage.setMessageId(miMessage.getMessageId());
        PushUtils.broadcastMessage(context, pushMessage);

        MiPushClient.reportMessageClicked(context, miMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the register command is acted on; other commands leave regId as it was.
        if ("register".equals(command)) {
            // a zero result code means the registration succeeded
            if (message.getResultCode() == 0) {
                // The first command argument holds the id, kept in a static field so any
                // XiaomiPushConfig instance returns it.
                XiaomiPushConfig.regId = arguments.get(0);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

    }
}
