/*
 * Fills the thirteen bound view fields of SingingActivity by looking up each required view by id,
 * either in the window's decor view or in a root view passed in. Each lookup names its field, so a
 * missing or wrongly typed view fails at bind time. unbind nulls every field and detaches the
 * target, and may be called only once.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.common.widget.TitleBar;

public class SingingActivity_ViewBinding implements Unbinder {
  private SingingActivity target;

  @UiThread
  public SingingActivity_ViewBinding(SingingActivity target) {
    // With no root given, views are found in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingingActivity_ViewBinding(SingingActivity target, View source) {
    this.target = target;

    target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.mTotalLayout, "field 'mTotalLayout'", ConstraintLayout.class);
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", TextView.class);
    target.prelude = Utils.findRequiredViewAsType(source, R.id.prelude, "field 'prelude'", TextView.class);
    // The field lrcView is filled from the view with id lyricView, the same id the rerecord screen
    // binds.
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lrcView'", LrcView.class);
    // Looked up without a type check, unlike the other fields, so any view with this id is
    // accepted.
    target.music_bar = Utils.findRequiredView(source, R.id.music_bar, "field 'music_bar'");
    target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
    target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
    target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
    target.audition = Utils.findRequiredViewAsType(source, R.id.audition, "field 'audition'", TextView.class);
    target.finish_singing = Utils.findRequiredViewAsType(source, R.id.finish_singing, "field 'finish_singing'", TextView.class);
    target.rerecord = Utils.findRequiredViewAsType(source, R.id.rerecord, "field 'rerecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingingActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound, releasing the activity's references to
    // its views.
    target.mTotalLayout = null;
    target.mTitleBarLayout = null;
    target.titleBar = null;
    target.record = null;
    target.prelude = null;
    target.lrcView = null;
    target.music_bar = null;
    target.duration_tv = null;
    target.current_tv = null;
    target.song_seekbar = null;
    target.audition = null;
    target.finish_singing = null;
    target.rerecord = null;
  }
}
