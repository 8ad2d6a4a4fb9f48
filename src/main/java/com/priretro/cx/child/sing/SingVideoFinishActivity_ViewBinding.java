/*
 * Binds each annotated view field of the activity by id and type from a root view, and nulls them
 * all again in unbind.
 */
package com.priretro.cx.child.sing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.sing.widget.SingTitleBar;

public class SingVideoFinishActivity_ViewBinding implements Unbinder {
  private SingVideoFinishActivity target;

  @UiThread
  public SingVideoFinishActivity_ViewBinding(SingVideoFinishActivity target) {
    // Searches the window's decor view, so it only works after setContentView, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingVideoFinishActivity_ViewBinding(SingVideoFinishActivity target, View source) {
    this.target = target;

    // A view whose id is missing or whose class does not match throws, and the message names the
    // field given in the string.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SingTitleBar.class);
    target.camera_preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'camera_preview'", SurfaceView.class);
    target.save_upload = Utils.findRequiredViewAsType(source, R.id.save_upload, "field 'save_upload'", TextView.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lrcView'", LrcView.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", ImageView.class);
    target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
    target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
    target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingVideoFinishActivity target = this.target;
    // The target is nulled before the fields are, so a second unbind fails fast instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.camera_preview = null;
    target.save_upload = null;
    target.lrcView = null;
    target.video_player = null;
    target.duration_tv = null;
    target.current_tv = null;
    target.song_seekbar = null;
  }
}
