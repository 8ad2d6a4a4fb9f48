/*
 * Assigns CommentDialog's text field and two buttons from the dialog's inflated view, and nulls
 * them on unbind. There is only the two-argument constructor, which matches the dialog binding
 * against the view it inflated in onCreateView.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  @UiThread
  public CommentDialog_ViewBinding(CommentDialog target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, so comment_dialog_layout must contain
    // all three views.
    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", EditText.class);
    target.mDialogCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'mDialogCancel'", TextView.class);
    target.mDialogOk = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'mDialogOk'", TextView.class);
  }

  /**
   * A second call throws, because the first call cleared target.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogContent = null;
    target.mDialogCancel = null;
    target.mDialogOk = null;
  }
}
