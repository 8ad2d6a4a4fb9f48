/*
 * Binds the dialog's time_reciprocal field to the AnimationImageView with that id in the source
 * view, failing if it is missing or of another type; unbind clears the field once.
 */
package com.priretro.cx.child.record.widget;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class TimeReciprocalDialog_ViewBinding implements Unbinder {
    private TimeReciprocalDialog target;

    @UiThread
    public TimeReciprocalDialog_ViewBinding(TimeReciprocalDialog target, View source) {
        this.target = target;

        target.time_reciprocal = Utils.findRequiredViewAsType(source, R.id.time_reciprocal, "field 'time_reciprocal'", AnimationImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeReciprocalDialog target = this.target;
        // target is nulled just below, so this check turns a repeated unbind into an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time_reciprocal = null;
    }
}
