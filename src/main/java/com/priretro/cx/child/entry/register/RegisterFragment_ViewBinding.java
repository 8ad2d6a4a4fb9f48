/*
 * Connects RegisterFragment's view fields to the inflated layout and releases them again. The
 * constructor looks up each id in source and casts the view to the field's type; ButterKnife's
 * findRequiredViewAsType throws an exception naming the field when a view is absent. unbind clears
 * the stored target and every field the constructor set.
 */
package com.priretro.cx.child.entry.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, and null afterwards.
   */
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_text_captcha, "field 'mEditTextCaptcha'", EditText.class);
    target.mGetCaptcha = Utils.findRequiredViewAsType(source, R.id.get_captcha, "field 'mGetCaptcha'", Button.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", Button.class);
    target.mRegisterAgreementHint = Utils.findRequiredViewAsType(source, R.id.register_agreement_hint, "field 'mRegisterAgreementHint'", TextView.class);
    target.mRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.register_agreement, "field 'mRegisterAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails with an exception
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, which must not be used
    // after this point.
    target.mTitleBar = null;
    target.mEditTextPhone = null;
    target.mEditTextCaptcha = null;
    target.mGetCaptcha = null;
    target.mEditTextPassword = null;
    target.mRegister = null;
    target.mRegisterAgreementHint = null;
    target.mRegisterAgreement = null;
  }
}
