/*
 * Binds the views of a MainActivity3 layout into that activity's fields and clears them again. The
 * constructor looks up each id under a root view, by default the window's decor view, and assigns
 * it with its expected type. unbind then nulls the same fields and can succeed only once per
 * binding.
 */
package com.priretro.cx.child.main;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.widget.NavigationItemView;

public class MainActivity3_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, where clearing it both marks the binding as used and drops
     * the reference.
     */
    private MainActivity3 target;

    @UiThread
    public MainActivity3_ViewBinding(MainActivity3 target) {
        // Using the decor view as the search root means every id must be inside the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity3_ViewBinding(MainActivity3 target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType fails with a message naming the field
        // when an id is missing or the view has another type.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
        target.mNavigationHeaderView = Utils.findRequiredViewAsType(source, R.id.layout_nav_header, "field 'mNavigationHeaderView'", LinearLayout.class);
        target.mItemComment = Utils.findRequiredViewAsType(source, R.id.item_comment, "field 'mItemComment'", NavigationItemView.class);
        target.mItemRecord = Utils.findRequiredViewAsType(source, R.id.item_record, "field 'mItemRecord'", NavigationItemView.class);
        target.mItemGetLike = Utils.findRequiredViewAsType(source, R.id.item_get_like, "field 'mItemGetLike'", NavigationItemView.class);
        target.mItemProduction = Utils.findRequiredViewAsType(source, R.id.item_production, "field 'mItemProduction'", NavigationItemView.class);
        target.mItemVerified = Utils.findRequiredViewAsType(source, R.id.item_verified, "field 'mItemVerified'", NavigationItemView.class);
        target.mItemSeting = Utils.findRequiredViewAsType(source, R.id.item_seting, "field 'mItemSeting'", NavigationItemView.class);
        // item_settings and item_feedback are plain TextView while the other items are
        // NavigationItemView, so the layout must use these exact classes.
        target.mItemSettings = Utils.findRequiredViewAsType(source, R.id.item_settings, "field 'mItemSettings'", TextView.class);
        target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", TextView.class);
        target.mItemLike = Utils.findRequiredViewAsType(source, R.id.item_like, "field 'mItemLike'", NavigationItemView.class);
        target.mItemSubscribe = Utils.findRequiredViewAsType(source, R.id.item_subscribe, "field 'mItemSubscribe'", NavigationItemView.class);
        target.mineCloseNvIv = Utils.findRequiredViewAsType(source, R.id.mine_close_nv_iv, "field 'mineCloseNvIv'", ImageView.class);
        target.topItemsLayout = Utils.findRequiredViewAsType(source, R.id.top_items_layout, "field 'topItemsLayout'", NestedScrollView.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.loginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'loginOut'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field cleared before the views, so a second call
        // finds null and throws.
        MainActivity3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the layout's views after unbind.
        target.mDrawerLayout = null;
        target.container = null;
        target.mNavigationHeaderView = null;
        target.mItemComment = null;
        target.mItemRecord = null;
        target.mItemGetLike = null;
        target.mItemProduction = null;
        target.mItemVerified = null;
        target.mItemSeting = null;
        target.mItemSettings = null;
        target.mItemFeedback = null;
        target.mItemLike = null;
        target.mItemSubscribe = null;
        target.mineCloseNvIv = null;
        target.topItemsLayout = null;
        target.navigationView = null;
        target.loginOut = null;
    }
}
