/*
 * Generated ButterKnife binding for the activity: it looks up each of the 22 annotated view fields
 * by id under a root view and assigns them, and unbind later clears them. The field names are
 * passed as description strings for the lookup.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * ButterKnife.bind in the activity creates this object, and the object keeps the target only so
 * that unbind can null its fields.
 */
public class AlbumDetailActivity_ViewBinding implements Unbinder {
  private AlbumDetailActivity target;

  @UiThread
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
    // With no root view given, it searches the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
    this.target = target;

    target.mAlbumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'mAlbumImage'", ImageView.class);
    target.mAlbumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'mAlbumTitle'", TextView.class);
    target.mAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mAuthorAvatar'", RadiusImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mOfficialIcon = Utils.findRequiredViewAsType(source, R.id.official_icon, "field 'mOfficialIcon'", ImageView.class);
    target.mAuthorDescription = Utils.findRequiredViewAsType(source, R.id.author_description, "field 'mAuthorDescription'", TextView.class);
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'mBuy'", TextView.class);
    // These four fields are declared as plain View, so they are looked up without a cast.
    target.mBuyLayout = Utils.findRequiredView(source, R.id.buy_layout, "field 'mBuyLayout'");
    target.mPlayAllLayout = Utils.findRequiredView(source, R.id.play_all_layout, "field 'mPlayAllLayout'");
    target.mUserInfoLayout = Utils.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout'");
    target.mTitleBarBackground = Utils.findRequiredView(source, R.id.title_bar_background, "field 'mTitleBarBackground'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mSomeIv = Utils.findRequiredViewAsType(source, R.id.some_iv, "field 'mSomeIv'", ImageView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", TextView.class);
    target.mSubscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'mSubscribe'", TextView.class);
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
  }

  /**
   * Throws if it has already been called, since the first call clears target. It then nulls every
   * bound field so the activity no longer points at its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumImage = null;
    target.mAlbumTitle = null;
    target.mAuthorAvatar = null;
    target.mAuthorName = null;
    target.mOfficialIcon = null;
    target.mAuthorDescription = null;
    target.mBuy = null;
    target.mBuyLayout = null;
    target.mPlayAllLayout = null;
    target.mUserInfoLayout = null;
    target.mTitleBarBackground = null;
    target.mTitleBar = null;
    target.mTabLayout = null;
    target.mSomeIv = null;
    target.mShare = null;
    target.mSubscribe = null;
    target.mTitleBarLayout = null;
    target.mToolbarLayout = null;
    target.mAppBar = null;
    target.mViewPager = null;
    target.mStateView = null;
    target.mPlayerBottomBar = null;
  }
}
