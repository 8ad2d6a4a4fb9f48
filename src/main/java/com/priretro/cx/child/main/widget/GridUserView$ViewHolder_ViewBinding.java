/*
 * Fills the avatar, name and description fields of a GridUserView.ViewHolder from views found by
 * id in one inflated user item, and nulls them on unbind.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.RadiusImageView;

public class GridUserView$ViewHolder_ViewBinding implements Unbinder {
  private GridUserView.ViewHolder target;

  @UiThread
  public GridUserView$ViewHolder_ViewBinding(GridUserView.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the avatar
    // must be a RadiusImageView.
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", RadiusImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserDescription = Utils.findRequiredViewAsType(source, R.id.user_description, "field 'mUserDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridUserView.ViewHolder target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImage = null;
    target.mUserName = null;
    target.mUserDescription = null;
  }
}
