/*
 * Fills the header holder's four view fields from views found by id under a source view, and
 * clears them again on unbind. The constructor looks up each required view and casts it to the
 * field's declared type, so a missing id or a wrong view type fails at construction rather than
 * later. Unbind can run only once, because the second call finds the target already cleared.
 */
package com.priretro.cx.child.main.firstpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.youth.banner.Banner;

public class FirstPageHeaderBinder$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; null after unbind, which is how a repeat unbind is detected.
     */
    private FirstPageHeaderBinder.ViewHolder target;

    @UiThread
    public FirstPageHeaderBinder$ViewHolder_ViewBinding(FirstPageHeaderBinder.ViewHolder target, View source) {
        this.target = target;
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", Banner.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mBottomBlockTitle = Utils.findRequiredViewAsType(source, R.id.bottom_block_title, "field 'mBottomBlockTitle'", TextView.class);
        target.mBottomBlockMore = Utils.findRequiredViewAsType(source, R.id.bottom_block_more, "field 'mBottomBlockMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstPageHeaderBinder.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so the binding object no longer
        // points at the holder.
        this.target = null;

        target.mBannerView = null;
        target.mContainer = null;
        target.mBottomBlockTitle = null;
        target.mBottomBlockMore = null;
    }
}
