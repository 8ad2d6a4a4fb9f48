/*
 * Fills EntryActivity's four view fields by id and clears them again on unbind. The one-argument
 * constructor searches from the window's decor view. Each required lookup throws if its id is
 * missing or the view has the wrong type. unbind can succeed only once.
 */
package com.priretro.cx.child.entry;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CustomVideoView;
import com.priretro.cx.child.main.widget.CountDownProgress;

public class EntryActivity_ViewBinding implements Unbinder {
  private EntryActivity target;

  @UiThread
  public EntryActivity_ViewBinding(EntryActivity target) {
    // The decor view is the root of the window, so every view in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryActivity_ViewBinding(EntryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the view is absent or not a
    // CustomVideoView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.countdownProgress = Utils.findRequiredViewAsType(source, R.id.countdownProgress, "field 'countdownProgress'", CountDownProgress.class);
    target.jump = Utils.findRequiredView(source, R.id.jump, "field 'jump'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second unbind reaches the null check and throws.
    this.target = null;

    target.videoView = null;
    target.imageView = null;
    target.countdownProgress = null;
    target.jump = null;
  }
}
