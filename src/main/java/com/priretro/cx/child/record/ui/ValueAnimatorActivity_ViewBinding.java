/*
 * Binds four views of ValueAnimatorActivity by id and releases them in unbind. The one-argument
 * constructor searches the window's decor view. unbind clears the stored target before nulling the
 * fields, so a second call throws.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

import pl.droidsonroids.gif.GifImageView;

public class ValueAnimatorActivity_ViewBinding implements Unbinder {
  private ValueAnimatorActivity target;

  @UiThread
  public ValueAnimatorActivity_ViewBinding(ValueAnimatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValueAnimatorActivity_ViewBinding(ValueAnimatorActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The layout must hold a GifImageView under arms_logo, or the typed lookup fails when the
    // binding is built.
    target.armsLogo = Utils.findRequiredViewAsType(source, R.id.arms_logo, "field 'armsLogo'", GifImageView.class);
    // The resource id creating_progres is spelled differently from the field name; the lookup goes
    // by the id, so renaming one does not rename the other.
    target.mCreatingProgress = Utils.findRequiredViewAsType(source, R.id.creating_progres, "field 'mCreatingProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValueAnimatorActivity target = this.target;
    // Same one-shot guard as the other bindings: a repeat call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mTitleBar = null;
    target.armsLogo = null;
    target.mCreatingProgress = null;
  }
}
