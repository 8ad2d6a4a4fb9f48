/*
 * Fills the image and name fields of a GridStoryTypeView.ViewHolder from views found by id in one
 * inflated type item, and nulls them on unbind.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class GridStoryTypeView$ViewHolder_ViewBinding implements Unbinder {
  private GridStoryTypeView.ViewHolder target;

  @UiThread
  public GridStoryTypeView$ViewHolder_ViewBinding(GridStoryTypeView.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type, and
    // names the quoted field in the message.
    target.mTypeImage = Utils.findRequiredViewAsType(source, R.id.type_image, "field 'mTypeImage'", ImageView.class);
    target.mTypeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'mTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStoryTypeView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeImage = null;
    target.mTypeName = null;
  }
}
