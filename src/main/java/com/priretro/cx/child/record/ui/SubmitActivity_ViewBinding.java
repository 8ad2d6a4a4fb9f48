/*
 * Connects SubmitActivity's view fields to views found by id, and later clears them. The
 * constructor looks up each required view and assigns it to the activity. unbind then nulls every
 * field and the stored target, so it can run only once per binding.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

public class SubmitActivity_ViewBinding implements Unbinder {
  private SubmitActivity target;

  @UiThread
  public SubmitActivity_ViewBinding(SubmitActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitActivity_ViewBinding(SubmitActivity target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType fails if the id is absent from source
    // or the view has another type, and the quoted string names the field in that error.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.cover_image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'cover_image'", RadiusImageView.class);
    target.cover_tips = Utils.findRequiredViewAsType(source, R.id.cover_tips, "field 'cover_tips'", LinearLayout.class);
    target.work_name = Utils.findRequiredViewAsType(source, R.id.work_name, "field 'work_name'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitActivity target = this.target;
    // The target is read and cleared before the fields are nulled, so a second call finds null
    // here and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.titleBar = null;
    target.cover_image = null;
    target.cover_tips = null;
    target.work_name = null;
    target.save = null;
    target.publish = null;
  }
}
