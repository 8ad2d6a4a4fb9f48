/*
 * A loading dialog with an optional text label. Back can cancel it but a touch outside cannot, and
 * the label can be hidden or shown with new text per call.
 */
package com.priretro.cx.child.common.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.priretro.cx.child.R;

public class LoadingDialog extends AppCompatDialog {
    private TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonLoadingDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.common_dialog_loading);
        loadingText = findViewById(R.id.loadingText);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void hideText() {
        if (loadingText.getVisibility() != View.GONE) loadingText.setVisibility(View.GONE);
    }

    /**
     * Re-shows the label if hideText hid it earlier, then sets the text and shows the dialog.
     */
    public void show(String text) {
        if (loadingText.getVisibility() != View.VISIBLE) loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(text);
        show();
    }
}
