/*
 * Connects a GridUserBlock's title, user grid and more link fields to views found by id under a
 * source view, and nulls them again on unbind.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class GridUserBlock_ViewBinding implements Unbinder {
  private GridUserBlock target;

  @UiThread
  public GridUserBlock_ViewBinding(GridUserBlock target) {
    // The block acts as its own source, as when ButterKnife.bind(this) is called after inflating
    // into it.
    this(target, target);
  }

  @UiThread
  public GridUserBlock_ViewBinding(GridUserBlock target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'mUserView'", GridUserView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridUserBlock target = this.target;
    // A second unbind fails here, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUserView = null;
    target.mMore = null;
  }
}
