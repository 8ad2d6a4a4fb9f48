/*
 * Fills the three @BindView fields of RerecordAudioActivity by looking up each required view by id
 * in the window's decor view or in a given root view. unbind nulls those fields and detaches the
 * target, so it can run only once.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.record.widget.LrcLinearLayoutView;
import com.priretro.cx.common.widget.TitleBar;

public class RerecordAudioActivity_ViewBinding implements Unbinder {
  private RerecordAudioActivity target;

  @UiThread
  public RerecordAudioActivity_ViewBinding(RerecordAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RerecordAudioActivity_ViewBinding(RerecordAudioActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lyricView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lyricView'", LrcLinearLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RerecordAudioActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.titleBar = null;
    target.lyricView = null;
  }
}
