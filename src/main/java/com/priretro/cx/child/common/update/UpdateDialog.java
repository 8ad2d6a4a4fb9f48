/*
 * A dialog fragment that keeps a version description and a force flag in its arguments.
 * convertView fills the layout from them, hides cancel when the update is forced, and calls the
 * listener set through setListener on confirm.
 */
package com.priretro.cx.child.common.update;

import android.os.Bundle;
import android.view.View;

import com.priretro.cx.child.R;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

/**
 * Offers a newer version: shows its description; a forced update has no cancel button and cannot
 * be dismissed. Confirming hands on to the listener.
 */
public class UpdateDialog extends BaseDialog {
    private static final String KEY_DESC = "desc";
    private static final String KEY_FORCE = "force";

    private UpdateListener listener;

    public interface UpdateListener {
        void onConfirm();
    }

    /**
     * Both values go into the arguments, so isForce and convertView can read them again after the
     * dialog is recreated.
     */
    public static UpdateDialog newInstance(String desc, boolean force) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DESC, desc);
        args.putBoolean(KEY_FORCE, force);
        dialog.setArguments(args);
        dialog.setMargin(40);
        dialog.setOutCancel(!force);
        dialog.setCancelable(!force);
        return dialog;
    }

    /**
     * Returns this so the call can be chained after newInstance. The listener is a plain field and
     * is not part of the arguments.
     */
    public UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isForce() {
        // A dialog without arguments counts as not forced.
        return getArguments() != null && getArguments().getBoolean(KEY_FORCE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialog dialog) {
        String desc = getArguments() != null ? getArguments().getString(KEY_DESC) : null;
        // A null description is shown as empty text.
        holder.setText(R.id.dialog_mess, desc == null ? "" : desc);
        View cancel = holder.getView(R.id.common_dialog_btn_cancel);
        cancel.setVisibility(isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not told.
                dismissAllowingStateLoss();
            }
        });
        holder.getView(R.id.common_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update keeps the dialog up while the new version downloads.
                if (!isForce()) {
                    dismissAllowingStateLoss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
