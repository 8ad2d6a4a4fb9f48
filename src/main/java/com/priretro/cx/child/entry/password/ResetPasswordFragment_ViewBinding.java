package com.priretro.cx.child.entry.password;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

/**
 * Binds views by id; a() releases them, and calling it twice throws because target is already
 * null.
 */
public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  @ar
  public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
    this.target = target;

    target.mTitleBar = d.b(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditTextPhone = d.b(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCaptcha = d.b(source, R.id.edit_text_captcha, "field 'mEditTextCaptcha'", EditText.class);
    target.mGetCaptcha = d.b(source, R.id.get_captcha, "field 'mGetCaptcha'", Button.class);
    target.mEditTextPassword = d.b(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
    target.mReset = d.b(source, R.id.reset, "field 'mReset'", Button.class);
  }

  @Override
  @i
  public void a() {
    ResetPasswordFragment target = this.target;
    // The second unbind fails loudly rather than silently nulling fields of a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditTextPhone = null;
    target.mEditTextCaptcha = null;
    target.mGetCaptcha = null;
    target.mEditTextPassword = null;
    target.mReset = null;
  }
}
