// Generated code from Butter Knife. Do not modify!
package com.priretro.cx.child.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

/**
 * Sets the fields of a MySingListBinder.ViewHolder from views found by id under the item's root
 * view, and clears them on unbind.
 */
public class MySingListBinder$ViewHolder_ViewBinding implements Unbinder {
  private MySingListBinder.ViewHolder target;

  @UiThread
  public MySingListBinder$ViewHolder_ViewBinding(MySingListBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.mSingIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mSingIcon'", ImageView.class);
    target.mSingTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sing_title, "field 'mSingTitleTv'", TextView.class);
    target.mSingTime = Utils.findRequiredViewAsType(source, R.id.tv_sing_time, "field 'mSingTime'", TextView.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteIv'", ImageView.class);
    target.mItemRly = Utils.findRequiredViewAsType(source, R.id.item_rly, "field 'mItemRly'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySingListBinder.ViewHolder target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the item's views.
    target.mSingIcon = null;
    target.mSingTitleTv = null;
    target.mSingTime = null;
    target.mDeleteIv = null;
    target.mItemRly = null;
  }
}
