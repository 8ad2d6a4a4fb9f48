/*
 * Binds the header row's banner and six type labels from the inflated item view onto a
 * FirstPagerHeadViewBinder.ViewHolder, and clears those fields again on unbind. Each lookup is by
 * resource id and must match the declared type. Unbinding a second time fails, so the holder's
 * fields are cleared only once.
 */
package com.priretro.cx.child.main.firstpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.youth.banner.Banner;

public class FirstPagerHeadViewBinder$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is set in the constructor and nulled by unbind, and null is the
     * marker that the bindings were already cleared.
     */
    private FirstPagerHeadViewBinder.ViewHolder target;

    @UiThread
    public FirstPagerHeadViewBinder$ViewHolder_ViewBinding(FirstPagerHeadViewBinder.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The quoted field name only appears in the error raised when the id is missing or the
        // view has another type, so a layout change surfaces here at construction.
        viewHolder.mBannerView = Utils.findRequiredViewAsType(view, R.id.banner, "field 'mBannerView'", Banner.class);
        viewHolder.type_1_tv = Utils.findRequiredViewAsType(view, R.id.type_1_tv, "field 'type_1_tv'", TextView.class);
        viewHolder.type_2_tv = Utils.findRequiredViewAsType(view, R.id.type_2_tv, "field 'type_2_tv'", TextView.class);
        viewHolder.type_3_tv = Utils.findRequiredViewAsType(view, R.id.type_3_tv, "field 'type_3_tv'", TextView.class);
        viewHolder.type_4_tv = Utils.findRequiredViewAsType(view, R.id.type_4_tv, "field 'type_4_tv'", TextView.class);
        viewHolder.type_5_tv = Utils.findRequiredViewAsType(view, R.id.type_5_tv, "field 'type_5_tv'", TextView.class);
        viewHolder.type_6_tv = Utils.findRequiredViewAsType(view, R.id.type_6_tv, "field 'type_6_tv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        FirstPagerHeadViewBinder.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before the fields so that any later unbind hits the check above
        // instead of clearing a holder again.
        this.target = null;
        viewHolder.mBannerView = null;
        viewHolder.type_1_tv = null;
        viewHolder.type_2_tv = null;
        viewHolder.type_3_tv = null;
        viewHolder.type_4_tv = null;
        viewHolder.type_5_tv = null;
        viewHolder.type_6_tv = null;
    }
}
