package com.priretro.cx.common.dialog;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up the views of a dialog's content view for its view hook.
 */
public class DialogViewHolder {
    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller; an id
        // missing from the layout gives null.
        return (T) convertView.findViewById(viewId);
    }

    public void setText(@IdRes int viewId, String text) {
        // The view must exist and be a TextView, otherwise this throws.
        TextView textView = getView(viewId);
        textView.setText(text);
    }
}
