/*
 * Connects MyHomeFragment's view fields to the views in its inflated layout, and clears them again
 * on unbind. The constructor looks up each id in the source view, and a missing view or a wrong
 * view type throws there. unbind nulls every field and can run only once.
 */
package com.priretro.cx.child.personal.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

public class MyHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are already cleared.
   */
  private MyHomeFragment target;

  @UiThread
  public MyHomeFragment_ViewBinding(MyHomeFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field if the id
    // is absent, and fails if the view has a different type.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // These two fields are plain View, so findRequiredView returns them without any type cast.
    target.mTitleBarLayout = Utils.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleBarLayout'");
    target.mTitleBarBackground = Utils.findRequiredView(source, R.id.title_bar_background, "field 'mTitleBarBackground'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RadiusImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.headLl = Utils.findRequiredViewAsType(source, R.id.head_ll, "field 'headLl'", LinearLayout.class);
    target.fanTv = Utils.findRequiredViewAsType(source, R.id.fan_tv, "field 'fanTv'", TextView.class);
    target.fansNum = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'fansNum'", TextView.class);
    target.followsNum = Utils.findRequiredViewAsType(source, R.id.follows_num, "field 'followsNum'", TextView.class);
    target.followTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'followTv'", TextView.class);
    target.myworkView = Utils.findRequiredViewAsType(source, R.id.mywork_view, "field 'myworkView'", RadioButton.class);
    target.fundingView = Utils.findRequiredViewAsType(source, R.id.funding_view, "field 'fundingView'", RadioButton.class);
    target.selfCompetitionView = Utils.findRequiredViewAsType(source, R.id.self_competition_view, "field 'selfCompetitionView'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // instead of running twice.
    MyHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null, so the fragment no longer holds any view from this
    // layout.
    target.mToolbarLayout = null;
    target.mAppBar = null;
    target.mViewPager = null;
    target.mTitleBar = null;
    target.mTitleBarLayout = null;
    target.mTitleBarBackground = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mStateView = null;
    target.introduce = null;
    target.headLl = null;
    target.fanTv = null;
    target.fansNum = null;
    target.followsNum = null;
    target.followTv = null;
    target.myworkView = null;
    target.fundingView = null;
    target.selfCompetitionView = null;
    target.rg = null;
  }
}
