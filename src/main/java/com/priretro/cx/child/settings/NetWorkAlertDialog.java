/*
 * Builds a plain alert dialog with a title, a message and one positive button. The button has no
 * listener, so tapping it only closes the dialog. newInstance takes no arguments, so every
 * instance shows the same text.
 */
package com.priretro.cx.child.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseDialogFragment;

/**
 * Tells the user the phone has left Wi-Fi, so playing goes on over mobile data.
 */
public class NetWorkAlertDialog extends BaseDialogFragment {

    public static NetWorkAlertDialog newInstance() {
        return new NetWorkAlertDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upd_network_alert_title)
                .setMessage(R.string.upd_network_alert_message)
                .setPositiveButton(R.string.upd_network_alert_ok, null)
                .create();
    }
}
