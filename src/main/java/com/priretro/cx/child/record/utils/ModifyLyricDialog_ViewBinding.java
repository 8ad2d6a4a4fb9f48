/*
 * Finds the four lyric fields and the cancel and OK labels by id in the given view, assigns them
 * to the dialog, and nulls them all in unbind. It is reached through ButterKnife.bind(this, view)
 * in the dialog's onCreateView, so the inflated layout must contain each id with a matching type.
 */
package com.priretro.cx.child.record.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class ModifyLyricDialog_ViewBinding implements Unbinder {
  private ModifyLyricDialog target;

  @UiThread
  public ModifyLyricDialog_ViewBinding(ModifyLyricDialog target, View source) {
    this.target = target;

    target.edittext_1 = Utils.findRequiredViewAsType(source, R.id.edittext_1, "field 'edittext_1'", EditText.class);
    target.edittext_2 = Utils.findRequiredViewAsType(source, R.id.edittext_2, "field 'edittext_2'", EditText.class);
    target.edittext_3 = Utils.findRequiredViewAsType(source, R.id.edittext_3, "field 'edittext_3'", EditText.class);
    target.edittext_4 = Utils.findRequiredViewAsType(source, R.id.edittext_4, "field 'edittext_4'", EditText.class);
    // Both buttons are typed as TextView, so any TextView subclass placed under these ids passes
    // the lookup.
    target.mDialogCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'mDialogCancel'", TextView.class);
    target.mDialogOk = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'mDialogOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyLyricDialog target = this.target;
    // The first unbind clears the target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edittext_1 = null;
    target.edittext_2 = null;
    target.edittext_3 = null;
    target.edittext_4 = null;
    target.mDialogCancel = null;
    target.mDialogOk = null;
  }
}
