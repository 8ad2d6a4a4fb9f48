/*
 * Connects a GridStoryBlock's title, more link and story grid fields to views found by id under a
 * source view, and clears them again on unbind, which may run only once.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class GridStoryBlock_ViewBinding implements Unbinder {
  private GridStoryBlock target;

  @UiThread
  public GridStoryBlock_ViewBinding(GridStoryBlock target) {
    // The block itself is the source, matching ButterKnife.bind(this) on a view that has inflated
    // its own children.
    this(target, target);
  }

  @UiThread
  public GridStoryBlock_ViewBinding(GridStoryBlock target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
    target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", GridStoryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStoryBlock target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
    target.mStoryView = null;
  }
}
