package com.priretro.cx.child.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.settings.NetWorkAlertDialog;

public class SongBroadcastReceiver extends BroadcastReceiver {

    NetWorkAlertDialog networkDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void showNetworkDialog() {
        // With no current activity there is nowhere to attach the dialog, so the call does
        // nothing.
        FragmentActivity activity = ((ChildApplication) ChildApplication.getInstance()).getCurrentActivity();
        if (activity == null) {
            return;
        }
        NetWorkAlertDialog dialog = (NetWorkAlertDialog) activity.getSupportFragmentManager().findFragmentByTag("network");
        if(dialog!= null){
            // An existing dialog is dismissed and then added again under the same tag, so the same
            // instance is shown anew rather than a duplicate.
            dialog.dismissAllowingStateLoss();
        }
        if (dialog == null) {
            dialog = NetWorkAlertDialog.newInstance();
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "network");
        // Committing with state loss allowed lets this run even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

}
