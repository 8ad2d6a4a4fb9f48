package com.priretro.cx.common.dialog;

/**
 * Fills the views of a CustomDialog.
 */
public abstract class ViewConvertListener {

    protected abstract void convertView(DialogViewHolder holder, BaseDialog dialog);
}
