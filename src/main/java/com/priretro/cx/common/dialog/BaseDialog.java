/*
 * Base class for centered dialogs. onCreate applies a no-title style with the module's dialog
 * style and stores the subclass's layout id; onCreateView inflates it, and onViewCreated passes a
 * DialogViewHolder to convertView. margin and outCancel are set by chained setters before show,
 * saved with the instance state and restored in onCreate. onStart then sets cancel-on-outside and
 * sizes the window. getLayoutId is read in onCreate, before inflation, so the id must be known by
 * then.
 */
package com.priretro.cx.common.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.priretro.cx.common.R;

/**
 * Centered dialog fragment over a layout: the width is the screen width less the margin (dp) on
 * each side, and the subclass fills the views in convertView.
 */
public abstract class BaseDialog extends DialogFragment {
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_OUT_CANCEL = "out_cancel";

    /**
     * Protected so that subclasses can set it, but onCreate overwrites it with the value of
     * getLayoutId().
     */
    @LayoutRes
    protected int layoutId;
    /**
     * Measured in dp. The default of 0 makes the dialog as wide as the screen.
     */
    private int margin;
    private boolean outCancel = true;

    public abstract int getLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ui_BaseDialogStyle);
        layoutId = getLayoutId();
        // Restored values replace whatever the setters gave. Without saved state, the fields keep
        // the setters' values.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        convertView(new DialogViewHolder(view), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Example: a margin of 20 dp at density 3 is 60 px, so on a 1080 px-wide screen the
            // width is 1080 - 120 = 960 px. The int cast drops fractional pixels.
            int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, metrics);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = metrics.widthPixels - 2 * marginPx;
            // Only the width is fixed; the height follows the content.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
    }

    /**
     * Horizontal margin on each side, in dp.
     */
    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        show(manager, getClass().getName());
        return this;
    }
}
