/*
 * Links the block's three view fields to the children with matching ids and releases them again on
 * unbind. A lookup throws an exception if a required id is absent or its view has another type.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class LinearVerticalStoryBlock_ViewBinding implements Unbinder {
  private LinearVerticalStoryBlock target;

  @UiThread
  public LinearVerticalStoryBlock_ViewBinding(LinearVerticalStoryBlock target) {
    // The block is both the target and the search root, because its layout is inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public LinearVerticalStoryBlock_ViewBinding(LinearVerticalStoryBlock target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPlayAll = Utils.findRequiredViewAsType(source, R.id.play_all, "field 'mPlayAll'", TextView.class);
    target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", LinearVerticalStoryView.class);
  }

  /**
   * Nulls the fields so the views can be released; a second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinearVerticalStoryBlock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPlayAll = null;
    target.mStoryView = null;
  }
}
