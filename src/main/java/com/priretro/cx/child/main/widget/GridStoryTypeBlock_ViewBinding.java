/*
 * Binds and unbinds the one GridStoryTypeView field of a GridStoryTypeBlock, looking it up by id
 * under a source view.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class GridStoryTypeBlock_ViewBinding implements Unbinder {
  private GridStoryTypeBlock target;

  @UiThread
  public GridStoryTypeBlock_ViewBinding(GridStoryTypeBlock target) {
    // The single-argument form uses the block as its own source view.
    this(target, target);
  }

  @UiThread
  public GridStoryTypeBlock_ViewBinding(GridStoryTypeBlock target, View source) {
    this.target = target;

    target.mStoryTypeView = Utils.findRequiredViewAsType(source, R.id.story_type_view, "field 'mStoryTypeView'", GridStoryTypeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStoryTypeBlock target = this.target;
    // Calling unbind a second time fails here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryTypeView = null;
  }
}
