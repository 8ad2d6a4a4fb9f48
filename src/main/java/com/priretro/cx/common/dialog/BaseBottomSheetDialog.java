/*
 * Base class for bottom sheets. A subclass names its layout in getLayoutId, which onCreateView
 * inflates, and fills the views in initViews, which onViewCreated calls with a DialogViewHolder
 * over that view. The cancel-outside flag is set by a chained setter before show. It is saved in
 * onSaveInstanceState and read back in onCreate, so it survives recreation. onStart applies it to
 * the dialog each time the fragment starts.
 */
package com.priretro.cx.common.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom sheet fragment over a layout; the subclass fills the views in initViews.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    private static final String KEY_CANCEL_OUTSIDE = "cancel_outside";
    /**
     * Defaults to true, and a restored state that lacks the key also falls back to true.
     */
    private boolean cancelOutside = true;

    public abstract int getLayoutId();

    public abstract void initViews(DialogViewHolder holder, BaseBottomSheetDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(new DialogViewHolder(view), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog may return null, so the flag is applied only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOutside);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
    }

    /**
     * Whether a touch outside the sheet closes it.
     */
    public BaseBottomSheetDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BaseBottomSheetDialog show(FragmentManager manager) {
        // The subclass's class name is used as the fragment tag, so sheets of the same class share
        // one tag.
        show(manager, getClass().getName());
        return this;
    }
}
