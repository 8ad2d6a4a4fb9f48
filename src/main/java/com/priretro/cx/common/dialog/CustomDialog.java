package com.priretro.cx.common.dialog;

import android.support.annotation.LayoutRes;

/**
 * A BaseDialog whose layout and views are given by the caller instead of a subclass.
 */
public class CustomDialog extends BaseDialog {
    private ViewConvertListener convertListener;

    public CustomDialog setLayoutId(@LayoutRes int layoutId) {
        // Must be called before show, because BaseDialog reads getLayoutId once in onCreate.
        this.layoutId = layoutId;
        return this;
    }

    public CustomDialog setViewConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Without a listener, the layout shows exactly as inflated.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
