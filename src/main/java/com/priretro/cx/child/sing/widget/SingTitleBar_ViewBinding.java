/*
 * Fills SingTitleBar's seven annotated view fields from its inflated layout and clears them on
 * unbind. With the bar as both target and source, as the one-argument constructor does, every
 * lookup searches the bar's own children.
 */
package com.priretro.cx.child.sing.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class SingTitleBar_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, so a second unbind throws IllegalStateException.
     */
    private SingTitleBar target;

    @UiThread
    public SingTitleBar_ViewBinding(SingTitleBar target) {
        this(target, target);
    }

    @UiThread
    public SingTitleBar_ViewBinding(SingTitleBar target, View source) {
        this.target = target;
        // titleBarTop is looked up as a plain View with no type check. The other six are
        // type-checked, and any missing id throws.
        target.titleBarTop = Utils.findRequiredView(source, R.id.titleBarTop, "field 'titleBarTop'");
        target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.titleLeftImage, "field 'titleLeftImage'", ImageView.class);
        target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.titleRightImage, "field 'titleRightImage'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.wording = Utils.findRequiredViewAsType(source, R.id.wording, "field 'wording'", TextView.class);
        target.composing = Utils.findRequiredViewAsType(source, R.id.composing, "field 'composing'", TextView.class);
        target.sing = Utils.findRequiredViewAsType(source, R.id.sing, "field 'sing'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SingTitleBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the guard fire on any repeated call.
        this.target = null;
        target.titleBarTop = null;
        target.titleLeftImage = null;
        target.titleRightImage = null;
        target.titleTextView = null;
        target.wording = null;
        target.composing = null;
        target.sing = null;
    }
}
