// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served): the app's receiver, declared in the
// manifest (or registered for ACTION_RECEIVE_MESSAGE). MiPushClient sends it command results as
// broadcasts; onReceive hands them to onCommandResult and, for "register", also to
// onReceiveRegisterResult; pushed messages (MiPushClient.deliver) go to the three message callbacks
// by kind.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(MiPushClient.EXTRA_COMMAND);
        if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        }
        Object pushed = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (pushed instanceof MiPushMessage) {
            String kind = intent.getStringExtra(MiPushClient.EXTRA_MESSAGE_KIND);
            if (MiPushClient.KIND_CLICKED.equals(kind)) {
                onNotificationMessageClicked(context, (MiPushMessage) pushed);
            } else if (MiPushClient.KIND_PASS_THROUGH.equals(kind)) {
                onReceivePassThroughMessage(context, (MiPushMessage) pushed);
            } else {
                onNotificationMessageArrived(context, (MiPushMessage) pushed);
            }
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** The result of any command. */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
