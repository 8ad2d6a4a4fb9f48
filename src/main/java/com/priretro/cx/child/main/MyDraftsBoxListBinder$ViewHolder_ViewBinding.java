/*
 * Fills the seven view fields of a MyDraftsBoxListBinder row holder from the row's inflated view,
 * matching each field to its id. unbind sets all seven back to null and drops the target. Because
 * the target is nulled on the first call, a second unbind throws IllegalStateException instead of
 * clearing the fields again. The field names in the lookup messages identify which view was
 * missing or had an unexpected type.
 */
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

public class MyDraftsBoxListBinder$ViewHolder_ViewBinding implements Unbinder {
  private MyDraftsBoxListBinder.ViewHolder target;

  @UiThread
  public MyDraftsBoxListBinder$ViewHolder_ViewBinding(MyDraftsBoxListBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each of these lookups must succeed; the string passed in only names the field in the failure
    // report.
    target.mSingIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mSingIcon'", ImageView.class);
    target.mSingTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sing_title, "field 'mSingTitleTv'", TextView.class);
    target.mSingTime = Utils.findRequiredViewAsType(source, R.id.tv_sing_time, "field 'mSingTime'", TextView.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteIv'", ImageView.class);
    target.mWaitingCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_waiting_check, "field 'mWaitingCheckTv'", TextView.class);
    target.mApplyCopyRightTv = Utils.findRequiredViewAsType(source, R.id.tv_apply_copyright, "field 'mApplyCopyRightTv'", TextView.class);
    target.mItemRly = Utils.findRequiredViewAsType(source, R.id.item_rly, "field 'mItemRly'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be nulled after this.target is cleared.
    MyDraftsBoxListBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSingIcon = null;
    target.mSingTitleTv = null;
    target.mSingTime = null;
    target.mDeleteIv = null;
    target.mWaitingCheckTv = null;
    target.mApplyCopyRightTv = null;
    target.mItemRly = null;
  }
}
