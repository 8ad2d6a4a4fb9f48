/*
 * Assigns 30 view fields of WorkDetailActivity by looking up each id in a root view and checking
 * its type, and sets the same fields back to null on unbind. The one-argument constructor passes
 * the window's decor view, so the whole activity layout is searched. The bindings point at a
 * single target, and unbind can succeed only once.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.sing.widget.SingTitleBar;

public class WorkDetailActivity_ViewBinding implements Unbinder {
  private WorkDetailActivity target;

  /**
   * Uses the decor view as the root, so this form suits an activity whose content view is already
   * set.
   */
  @UiThread
  public WorkDetailActivity_ViewBinding(WorkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below must succeed: a missing id or a view of another type fails during
   * construction, before the remaining fields are set.
   */
  @UiThread
  public WorkDetailActivity_ViewBinding(WorkDetailActivity target, View source) {
    this.target = target;

    // Collapsing toolbar and app bar views, followed by the two SingTitleBar views.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SingTitleBar.class);
    target.mTitleBar2 = Utils.findRequiredViewAsType(source, R.id.title_bar2, "field 'mTitleBar2'", SingTitleBar.class);
    // Cover image view and play image button.
    target.song_image = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'song_image'", CoverView.class);
    target.mSongPlayButtom = Utils.findRequiredViewAsType(source, R.id.song_play_imgbtn, "field 'mSongPlayButtom'", ImageButton.class);
    // Three TextViews for the share, comment and favour counts.
    target.shareNum_tv = Utils.findRequiredViewAsType(source, R.id.shareNum_tv, "field 'shareNum_tv'", TextView.class);
    target.commentNum_tv = Utils.findRequiredViewAsType(source, R.id.commentNum_tv, "field 'commentNum_tv'", TextView.class);
    target.favourNum_tv = Utils.findRequiredViewAsType(source, R.id.favourNum_tv, "field 'favourNum_tv'", TextView.class);
    // RadioGroup and its three RadioButton fields, followed by the ViewPager.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    target.wordView = Utils.findRequiredViewAsType(source, R.id.word_view, "field 'wordView'", RadioButton.class);
    target.songView = Utils.findRequiredViewAsType(source, R.id.song_view, "field 'songView'", RadioButton.class);
    target.fundingView = Utils.findRequiredViewAsType(source, R.id.funding_view, "field 'fundingView'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // Image buttons and plain buttons bound by id; their click handling is not set here.
    target.song = Utils.findRequiredViewAsType(source, R.id.song_imgbtn, "field 'song'", ImageButton.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like_imgbtn, "field 'like'", ImageButton.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment_imgbtn, "field 'comment'", ImageButton.class);
    target.comeback = Utils.findRequiredViewAsType(source, R.id.comeback, "field 'comeback'", Button.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", Button.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
    target.close_text = Utils.findRequiredViewAsType(source, R.id.close_text, "field 'close_text'", TextView.class);
    // Two time TextViews and the KGSeekBar.
    target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
    target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
    target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
    // Six TextViews bound by numbered ids, one per field.
    target.music_type_1 = Utils.findRequiredViewAsType(source, R.id.music_type_1, "field 'music_type_1'", TextView.class);
    target.music_type_2 = Utils.findRequiredViewAsType(source, R.id.music_type_2, "field 'music_type_2'", TextView.class);
    target.music_type_3 = Utils.findRequiredViewAsType(source, R.id.music_type_3, "field 'music_type_3'", TextView.class);
    target.music_type_4 = Utils.findRequiredViewAsType(source, R.id.music_type_4, "field 'music_type_4'", TextView.class);
    target.music_type_5 = Utils.findRequiredViewAsType(source, R.id.music_type_5, "field 'music_type_5'", TextView.class);
    target.music_type_6 = Utils.findRequiredViewAsType(source, R.id.music_type_6, "field 'music_type_6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared first, so a second unbind hits the
    // null check and throws.
    WorkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity keeps no references to these views after
    // unbind.
    target.mToolbarLayout = null;
    target.mAppBar = null;
    target.mTitleBar = null;
    target.mTitleBar2 = null;
    target.song_image = null;
    target.mSongPlayButtom = null;
    target.shareNum_tv = null;
    target.commentNum_tv = null;
    target.favourNum_tv = null;
    target.radioGroup = null;
    target.wordView = null;
    target.songView = null;
    target.fundingView = null;
    target.mViewPager = null;
    target.song = null;
    target.like = null;
    target.comment = null;
    target.comeback = null;
    target.publish = null;
    target.close = null;
    target.close_text = null;
    target.duration_tv = null;
    target.current_tv = null;
    target.song_seekbar = null;
    target.music_type_1 = null;
    target.music_type_2 = null;
    target.music_type_3 = null;
    target.music_type_4 = null;
    target.music_type_5 = null;
    target.music_type_6 = null;
  }
}
