/*
 * Connects each view field of MyHomePageActivity to the view with the matching id, searching under
 * a root view, and clears those fields again on unbind. Each lookup is required, so a missing id
 * or a view of the wrong type fails at bind time and names the field in the message.
 */
package com.priretro.cx.child.personal.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

public class MyHomePageActivity_ViewBinding implements Unbinder {
    private MyHomePageActivity target;

    @UiThread
    public MyHomePageActivity_ViewBinding(MyHomePageActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole content the
        // activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyHomePageActivity_ViewBinding(MyHomePageActivity target, View source) {
        // The target is kept only so that unbind can reach the fields later.
        this.target = target;

        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
        // Views are cast to their field types during lookup, while the two plain View fields use
        // the untyped lookup.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTitleBarLayout = Utils.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleBarLayout'");
        target.mTitleBarBackground = Utils.findRequiredView(source, R.id.title_bar_background, "field 'mTitleBarBackground'");
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RadiusImageView.class);
        target.mOfficialIcon = Utils.findRequiredViewAsType(source, R.id.official_icon, "field 'mOfficialIcon'", ImageView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'mFansCount'", TextView.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", TextView.class);
        target.mEditInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'mEditInfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the target field be cleared before the views are released, so a
        // second call finds null and throws.
        MyHomePageActivity target = this.target;
        // Calling unbind twice is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is set to null so the activity no longer holds references to its views.
        target.mToolbarLayout = null;
        target.mAppBar = null;
        target.mViewPager = null;
        target.mTitleBar = null;
        target.mTitleBarLayout = null;
        target.mTitleBarBackground = null;
        target.mAvatar = null;
        target.mOfficialIcon = null;
        target.mUsername = null;
        target.mTabLayout = null;
        target.mStateView = null;
        target.mFansCount = null;
        target.mFollow = null;
        target.mEditInfo = null;
    }
}
