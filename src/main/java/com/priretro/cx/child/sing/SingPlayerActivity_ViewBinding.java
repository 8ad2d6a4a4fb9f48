/*
 * Connects the activity's annotated view fields to views in its layout and later clears them. The
 * one-argument constructor searches from the window's decor view, and each lookup requires a view
 * with that id and type, naming the field in the failure message. unbind nulls the same six fields
 * and refuses a second call.
 */
package com.priretro.cx.child.sing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.sing.widget.SingTitleBar;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SingPlayerActivity_ViewBinding implements Unbinder {
  private SingPlayerActivity target;

  @UiThread
  public SingPlayerActivity_ViewBinding(SingPlayerActivity target) {
    // Searches the whole window, so it must run after setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingPlayerActivity_ViewBinding(SingPlayerActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SingTitleBar.class);
    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.sing_tv = Utils.findRequiredViewAsType(source, R.id.sing_tv, "field 'sing_tv'", TextView.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lrcView'", LrcView.class);
    target.mStandardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mStandardGSYVideoPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingPlayerActivity target = this.target;
    // The target is cleared right after this check, so a second unbind fails here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSmartRecyclerView = null;
    target.comment = null;
    target.sing_tv = null;
    target.lrcView = null;
    target.mStandardGSYVideoPlayer = null;
  }
}
