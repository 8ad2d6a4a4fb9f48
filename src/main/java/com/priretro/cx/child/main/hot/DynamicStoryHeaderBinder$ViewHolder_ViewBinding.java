/*
 * Binds the banner, block container and bottom title and "more" labels onto a
 * DynamicStoryHeaderBinder.ViewHolder, and clears them on unbind. Each view is required to exist
 * with the declared type. A second unbind throws, and the null target marks the cleared state.
 */
package com.priretro.cx.child.main.hot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.youth.banner.Banner;

public class DynamicStoryHeaderBinder$ViewHolder_ViewBinding implements Unbinder {
    private DynamicStoryHeaderBinder.ViewHolder target;

    @UiThread
    public DynamicStoryHeaderBinder$ViewHolder_ViewBinding(DynamicStoryHeaderBinder.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mBannerView = Utils.findRequiredViewAsType(view, R.id.banner, "field 'mBannerView'", Banner.class);
        // mContainer is the LinearLayout that DynamicStoryHeaderBinder fills with block views on
        // each bind.
        viewHolder.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", LinearLayout.class);
        viewHolder.mBottomBlockTitle = Utils.findRequiredViewAsType(view, R.id.bottom_block_title, "field 'mBottomBlockTitle'", TextView.class);
        viewHolder.mBottomBlockMore = Utils.findRequiredViewAsType(view, R.id.bottom_block_more, "field 'mBottomBlockMore'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DynamicStoryHeaderBinder.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a repeated unbind fail at the check above.
        this.target = null;
        viewHolder.mBannerView = null;
        viewHolder.mContainer = null;
        viewHolder.mBottomBlockTitle = null;
        viewHolder.mBottomBlockMore = null;
    }
}
