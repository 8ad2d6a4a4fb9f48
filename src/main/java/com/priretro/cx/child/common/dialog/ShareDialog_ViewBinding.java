/*
 * Binds ShareDialog's four TextView fields (two share targets, copy and cancel) to their ids and
 * clears them on unbind. findRequiredViewAsType fails with the quoted field name if an id is
 * missing or the view is not a TextView.
 */
package com.priretro.cx.child.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'mWechatTv'", TextView.class);
    target.mPyqTv = Utils.findRequiredViewAsType(source, R.id.pyq_tv, "field 'mPyqTv'", TextView.class);
    target.mCopyTv = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mCopyTv'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws, because the first one already set target to null before clearing the
    // four fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWechatTv = null;
    target.mPyqTv = null;
    target.mCopyTv = null;
    target.mCancel = null;
  }
}
