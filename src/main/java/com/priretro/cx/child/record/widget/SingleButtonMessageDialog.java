/*
 * Adds a one-button mode to MessageDialog: newInstance stores the texts as arguments, and
 * convertView hides the OK button when no second text was given. setOnClickListener records
 * whether a listener exists, and onClick then closes the dialog itself when none does.
 */
package com.priretro.cx.child.record.widget;

import android.os.Bundle;
import android.view.View;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.dialog.MessageDialog;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

/**
 * MessageDialog whose second button may be left out: the first button (onCancel) is then the only
 * one, and without a listener it just closes the dialog.
 */
public class SingleButtonMessageDialog extends MessageDialog {
    /**
     * Set only through setOnClickListener; stays false if that is never called.
     */
    private boolean hasListener;

    public static SingleButtonMessageDialog newInstance(String title, String content, String btn1, String btn2) {
        SingleButtonMessageDialog dialog = new SingleButtonMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("cancelText", btn1);
        bundle.putString("OKText", btn2);
        dialog.setArguments(bundle);
        dialog.setMargin(45);
        return dialog;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        super.convertView(holder, dialog);
        // A null second text removes the OK button from the layout entirely.
        if (getArguments().getString("OKText") == null) {
            holder.getView(R.id.dialog_ok).setVisibility(View.GONE);
        }
    }

    @Override
    public MessageDialog setOnClickListener(OnClickListener listener) {
        hasListener = listener != null;
        return super.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; the dialog closes here only when no listener was
        // ever set.
        super.onClick(v);
        if (!hasListener) {
            dismiss();
        }
    }
}
