/*
 * Assigns each of MeFragment's bound view fields the view with the matching id in the inflated
 * layout, and clears them again on unbind. ButterKnife.bind in onCreateView runs the constructor,
 * which must come before any field use in initViews. findRequiredViewAsType throws when an id is
 * missing or the view has another type, and its message names the field. unbind may run only once
 * per binding.
 */
package com.priretro.cx.child.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.hvscrollview.HeaderViewPager;
import com.priretro.cx.child.main.widget.NavigationItemView;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null once unbind has run, which is how a repeated unbind is detected.
   */
  private MeFragment target;

  /**
   * Needs the root of the inflated fragment layout as source, because every id is searched for
   * beneath it.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseView'", ImageView.class);
    target.mItemComment = Utils.findRequiredViewAsType(source, R.id.item_comment, "field 'mItemComment'", NavigationItemView.class);
    target.mItemGetLike = Utils.findRequiredViewAsType(source, R.id.item_get_like, "field 'mItemGetLike'", NavigationItemView.class);
    target.mItemLike = Utils.findRequiredViewAsType(source, R.id.item_like, "field 'mItemLike'", NavigationItemView.class);
    target.mItemVerified = Utils.findRequiredViewAsType(source, R.id.item_verified, "field 'mItemVerified'", NavigationItemView.class);
    target.mItemMyVerified = Utils.findRequiredViewAsType(source, R.id.item_my_verified, "field 'mItemMyVerified'", NavigationItemView.class);
    target.mItemSeting = Utils.findRequiredViewAsType(source, R.id.item_seting, "field 'mItemSeting'", NavigationItemView.class);
    target.loginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'loginOut'", Button.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'tvFansNum'", TextView.class);
    target.mFansNumLay = Utils.findRequiredViewAsType(source, R.id.lly_fans_num, "field 'mFansNumLay'", LinearLayout.class);
    target.mFollowNumLay = Utils.findRequiredViewAsType(source, R.id.lly_follow_num, "field 'mFollowNumLay'", LinearLayout.class);
    target.tvFollowsNum = Utils.findRequiredViewAsType(source, R.id.follows_num, "field 'tvFollowsNum'", TextView.class);
    target.mDakaIv = Utils.findRequiredViewAsType(source, R.id.iv_daka, "field 'mDakaIv'", ImageView.class);
    target.mAuthenticationIv = Utils.findRequiredViewAsType(source, R.id.iv_authentication, "field 'mAuthenticationIv'", ImageView.class);
    target.mLevelIv = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mLevelIv'", ImageView.class);
    target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mGenderIv'", ImageView.class);
    target.mIntroduceTv = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mIntroduceTv'", TextView.class);
    target.myworkView = Utils.findRequiredViewAsType(source, R.id.mywork_view, "field 'myworkView'", RadioButton.class);
    target.fundingView = Utils.findRequiredViewAsType(source, R.id.funding_view, "field 'fundingView'", RadioButton.class);
    target.selfCompetitionView = Utils.findRequiredViewAsType(source, R.id.self_competition_view, "field 'selfCompetitionView'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.mAatarImage = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAatarImage'", RadiusImageView.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'headerViewPager'", HeaderViewPager.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", LinearLayout.class);
    // viewSpace is declared as a plain View, so it is found without a type check or cast.
    target.viewSpace = Utils.findRequiredView(source, R.id.view_span, "field 'viewSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds the target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null in the same set the constructor assigned, so every view
    // reference is released.
    target.mCloseView = null;
    target.mItemComment = null;
    target.mItemGetLike = null;
    target.mItemLike = null;
    target.mItemVerified = null;
    target.mItemMyVerified = null;
    target.mItemSeting = null;
    target.loginOut = null;
    target.mTitleBar = null;
    target.tvFansNum = null;
    target.mFansNumLay = null;
    target.mFollowNumLay = null;
    target.tvFollowsNum = null;
    target.mDakaIv = null;
    target.mAuthenticationIv = null;
    target.mLevelIv = null;
    target.mGenderIv = null;
    target.mIntroduceTv = null;
    target.myworkView = null;
    target.fundingView = null;
    target.selfCompetitionView = null;
    target.rg = null;
    target.mViewPager = null;
    target.tvUserName = null;
    target.mAatarImage = null;
    target.headerViewPager = null;
    target.navigationView = null;
    target.viewSpace = null;
  }
}
