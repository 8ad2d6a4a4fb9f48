/*
 * Connects ResetPasswordFragment's six @BindView fields to the views with matching ids in the
 * inflated layout, and sets them back to null on unbind.
 */
package com.priretro.cx.child.entry.password;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

/**
 * Binds views by id; unbind() releases them, and calling it twice throws because target is already
 * null.
 */
public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  @UiThread
  public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
    this.target = target;

    // Each lookup finds a view by id and casts it to the field's type. The string names the field
    // in the error raised when a required view is missing or has the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_text_captcha, "field 'mEditTextCaptcha'", EditText.class);
    target.mGetCaptcha = Utils.findRequiredViewAsType(source, R.id.get_captcha, "field 'mGetCaptcha'", Button.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
    target.mReset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'mReset'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the views be garbage-collected even while the fragment
    // instance stays alive.
    target.mTitleBar = null;
    target.mEditTextPhone = null;
    target.mEditTextCaptcha = null;
    target.mGetCaptcha = null;
    target.mEditTextPassword = null;
    target.mReset = null;
  }
}
