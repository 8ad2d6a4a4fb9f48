/*
 * Base receiver for messages sent by PushUtils.broadcastMessage: subclasses implement the three
 * callbacks and get each message already sorted by type.
 */
package com.priretro.cx.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Only intents with ACTION_MESSAGE_RECEIVED are handled, and the extra is expected to hold
        // the PushMessage written by broadcastMessage.
        if (PushClient.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            PushMessage message = (PushMessage) intent.getSerializableExtra(PushClient.EXTRA_MESSAGE);
            // A message of type TYPE_PASS_THROUGH (4), for example, reaches onPassThroughMessage;
            // types other than 2, 3 and 4 fall to default and are dropped.
            switch (message.getMessageType()) {
                case PushMessage.TYPE_NOTIFICATION_CLICKED:
                    onNotificationClicked(context, message);
                    break;
                case PushMessage.TYPE_NOTIFICATION_ARRIVED:
                    onNotificationArrived(context, message);
                    break;
                case PushMessage.TYPE_PASS_THROUGH:
                    onPassThroughMessage(context, message);
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onNotificationArrived(Context context, PushMessage message);

    public abstract void onPassThroughMessage(Context context, PushMessage message);

    public abstract void onNotificationClicked(Context context, PushMessage message);

}
