/*
 * Connects an AlbumFragment to the views of its inflated layout and later lets them go. The
 * constructor looks up nine views by resource id under the given root view and stores each one,
 * cast to its expected type, into a field of the fragment. unbind clears those same fields and the
 * saved target. Binding must run on the UI thread after the layout is inflated, and each binding
 * can be unbound only once.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.common.widget.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    @UiThread
    public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
        // The target is kept only so unbind can reach the same fragment; once it is null, the
        // binding counts as cleared.
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, and the quoted
        // text names the field in that error. A layout missing any of these nine ids therefore
        // cannot be bound.
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LinearLayout.class);
        target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mOuterStateView = Utils.findRequiredViewAsType(source, R.id.outer_state_view, "field 'mOuterStateView'", StateView.class);
        target.mInnerStateView = Utils.findRequiredViewAsType(source, R.id.inner_state_view, "field 'mInnerStateView'", StateView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mLabelSelectedHint = Utils.findRequiredViewAsType(source, R.id.label_selected_hint, "field 'mLabelSelectedHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumFragment target = this.target;
        // A second unbind fails loudly instead of silently doing nothing.
        if (target == null)  throw new IllegalStateException("Bindings already cleared.");

        // The reference is dropped before the fields are cleared, so a later call hits the check
        // above even though this method has finished.
        this.target = null;

        target.mLabelLayout = null;
        target.mStoryView = null;
        target.mRefreshLayout = null;
        target.mOuterStateView = null;
        target.mInnerStateView = null;
        target.mTitleBar = null;
        target.mPlayerBottomBar = null;
        target.mAppBar = null;
        target.mLabelSelectedHint = null;
    }
}
