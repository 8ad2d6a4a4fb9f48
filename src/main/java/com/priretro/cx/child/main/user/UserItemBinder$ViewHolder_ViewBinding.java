/*
 * Binds and unbinds the four views of a user-row ViewHolder. The constructor finds each view by id
 * under the source view and stores it in the matching holder field. unbind clears those fields.
 * The constructor must run before unbind, and each binding can be unbound once only.
 */
package com.priretro.cx.child.main.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.RadiusImageView;

public class UserItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private UserItemBinder.ViewHolder target;

  @UiThread
  public UserItemBinder$ViewHolder_ViewBinding(UserItemBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RadiusImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserDescription = Utils.findRequiredViewAsType(source, R.id.user_description, "field 'mUserDescription'", TextView.class);
    target.mUserOperation = Utils.findRequiredViewAsType(source, R.id.user_operation, "field 'mUserOperation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserItemBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserName = null;
    target.mUserDescription = null;
    target.mUserOperation = null;
  }
}
