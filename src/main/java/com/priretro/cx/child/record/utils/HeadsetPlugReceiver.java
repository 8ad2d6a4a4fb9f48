/*
 * Forwards headset plug broadcasts to one listener as a boolean, with state 1 meaning plugged in;
 * other actions, or intents without a state extra, are ignored.
 */
package com.priretro.cx.child.record.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at runtime for ACTION_HEADSET_PLUG; tells its listener whether a wired headset is in.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private HeadsetPlugListener listener;

    public interface HeadsetPlugListener {
        void onHeadsetPlugChanged(boolean pluggedIn);
    }

    public void setOnHeadsetPlugListener(HeadsetPlugListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // With no listener set the broadcast is dropped.
        if (intent.hasExtra("state") && listener != null) {
            listener.onHeadsetPlugChanged(intent.getIntExtra("state", 0) == 1);
        }
    }
}
