/*
 * Looks up the six views of one adapter row by resource id and stores them in the row holder's
 * fields, then clears those fields again on unbind, so the holder's views can be used only between
 * construction and unbind.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class SingingResultRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; it is null after unbind, which is how a second unbind call
     * is detected.
     */
    private SingingResultRecyclerViewAdapter.ViewHolder target;

    /**
     * Each lookup throws an exception naming the field if the row layout lacks the id or the view
     * has another type, so the layout and the holder must change together.
     */
    @UiThread
    public SingingResultRecyclerViewAdapter$ViewHolder_ViewBinding(SingingResultRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;
        target.line_top = Utils.findRequiredViewAsType(source, R.id.line_top, "field 'line_top'", ImageView.class);
        target.line_bottom = Utils.findRequiredViewAsType(source, R.id.line_bottom, "field 'line_bottom'", ImageView.class);
        target.lyric = Utils.findRequiredViewAsType(source, R.id.lyric, "field 'lyric'", TextView.class);
        target.rerecord = Utils.findRequiredViewAsType(source, R.id.rerecord, "field 'rerecord'", TextView.class);
        target.audition = Utils.findRequiredViewAsType(source, R.id.audition, "field 'audition'", TextView.class);
        target.modify_lyric = Utils.findRequiredViewAsType(source, R.id.modify_lyric, "field 'modify_lyric'", TextView.class);
    }

    /**
     * Nulls the target reference before clearing its fields, so any later unbind call throws
     * instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        SingingResultRecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.line_top = null;
        target.line_bottom = null;
        target.lyric = null;
        target.rerecord = null;
        target.audition = null;
        target.modify_lyric = null;
    }
}
