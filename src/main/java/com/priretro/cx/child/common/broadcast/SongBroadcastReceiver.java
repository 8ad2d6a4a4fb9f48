/*
 * Watches connectivity changes for the whole app and, when the active connection is a connected
 * non-Wi-Fi network, shows the network alert dialog on the FragmentActivity in front. register
 * ties two pieces together: lifecycle callbacks keep ChildApplication's current activity up to
 * date, and showNetworkDialog reads it, doing nothing when no FragmentActivity is resumed.
 */
package com.priretro.cx.child.common.broadcast;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.settings.NetWorkAlertDialog;

public class SongBroadcastReceiver extends BroadcastReceiver {

    NetWorkAlertDialog networkDialog;

    /**
     * Registers one receiver for connectivity changes for the whole app, and keeps
     * ChildApplication's current activity (the one resumed), where the dialog goes.
     */
    public static SongBroadcastReceiver register(final ChildApplication application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only FragmentActivity instances are tracked, because the dialog is added through
                // a support fragment manager.
                if (activity instanceof FragmentActivity) {
                    application.setCurrentActivity((FragmentActivity) activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the field only when the pausing activity is the tracked one, so a pause
                // that arrives after another activity has resumed does not wipe the newer value.
                if (application.getCurrentActivity() == activity) {
                    application.setCurrentActivity(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        SongBroadcastReceiver receiver = new SongBroadcastReceiver();
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    /**
     * A change to a mobile connection brings up the data usage warning; the sticky broadcast
     * delivered on registering is skipped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Any connected type other than Wi-Fi triggers the dialog, not only mobile; a missing
        // service or no active network shows nothing.
        if (info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI) {
            showNetworkDialog();
        }
    }

    public void showNetworkDialog() {
        FragmentActivity activity = ((ChildApplication) ChildApplication.getInstance()).getCurrentActivity();
        // With no resumed FragmentActivity, for example while the app is in the background, the
        // change is ignored.
        if (activity == null) {
            return;
        }
        // A dialog already tagged network is dismissed and that same instance is added back;
        // otherwise a new one is created.
        NetWorkAlertDialog dialog = (NetWorkAlertDialog) activity.getSupportFragmentManager().findFragmentByTag("network");
        if(dialog!= null){
            dialog.dismissAllowingStateLoss();
        }
        if (dialog == null) {
            dialog = NetWorkAlertDialog.newInstance();
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "network");
        // State loss is allowed because the broadcast can arrive after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

}
