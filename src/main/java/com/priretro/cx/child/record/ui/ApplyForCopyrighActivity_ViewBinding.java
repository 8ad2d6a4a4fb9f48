/*
 * Connects ApplyForCopyrighActivity's nine @BindView fields to the views in its layout, and clears
 * them again on unbind.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

public class ApplyForCopyrighActivity_ViewBinding implements Unbinder {
  private ApplyForCopyrighActivity target;

  @UiThread
  public ApplyForCopyrighActivity_ViewBinding(ApplyForCopyrighActivity target) {
    // The one-argument form looks up views from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyForCopyrighActivity_ViewBinding(ApplyForCopyrighActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.cover_image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'cover_image'", RadiusImageView.class);
    target.song_play_imgbtn = Utils.findRequiredViewAsType(source, R.id.song_play_imgbtn, "field 'song_play_imgbtn'", ImageButton.class);
    target.work_name = Utils.findRequiredViewAsType(source, R.id.work_name, "field 'work_name'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", Button.class);
    target.rerecord = Utils.findRequiredViewAsType(source, R.id.rerecord, "field 'rerecord'", Button.class);
    target.word_tv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'word_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyForCopyrighActivity target = this.target;
    // A second unbind throws; the target is detached before its fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.titleBar = null;
    target.cover_image = null;
    target.song_play_imgbtn = null;
    target.work_name = null;
    target.save = null;
    target.publish = null;
    target.rerecord = null;
    target.word_tv = null;
  }
}
