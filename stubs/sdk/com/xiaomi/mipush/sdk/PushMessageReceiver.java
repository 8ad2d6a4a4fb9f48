// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served; member names as obfuscated in the
// app): the app's receiver, declared in the manifest (or registered for ACTION_RECEIVE_MESSAGE).
// MiPushClient sends it command results as broadcasts; onReceive hands them to a(...) and, for
// "register", also to b(...); pushed messages (MiPushClient.deliver) go to a, b or c by kind.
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
            a(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.a())) {
                b(context, message);
            }
        }
        Object pushed = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (pushed instanceof MiPushMessage) {
            String kind = intent.getStringExtra(MiPushClient.EXTRA_MESSAGE_KIND);
            if (MiPushClient.KIND_CLICKED.equals(kind)) {
                c(context, (MiPushMessage) pushed);
            } else if (MiPushClient.KIND_PASS_THROUGH.equals(kind)) {
                b(context, (MiPushMessage) pushed);
            } else {
                a(context, (MiPushMessage) pushed);
            }
        }
    }

    /** notification arrived */
    public void a(Context context, MiPushMessage message) {
    }

    /** pass-through message */
    public void b(Context context, MiPushMessage message) {
    }

    /** notification clicked */
    public void c(Context context, MiPushMessage message) {
    }

    /** result of any command */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** result of register */
    public void b(Context context, MiPushCommandMessage message) {
    }
}
