/*
 * Binds MessageDialog's four TextView fields to their ids in an inflated view and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails with the
 * quoted field name if the id is missing or the view is not a TextView.
 */
package com.priretro.cx.child.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target, View source) {
    this.target = target;

    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", TextView.class);
    target.mDialogCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'mDialogCancel'", TextView.class);
    target.mDialogOk = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'mDialogOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialog target = this.target;
    // Only the first unbind succeeds: it nulls target before clearing the fields, so a second call
    // finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mDialogContent = null;
    target.mDialogCancel = null;
    target.mDialogOk = null;
  }
}
