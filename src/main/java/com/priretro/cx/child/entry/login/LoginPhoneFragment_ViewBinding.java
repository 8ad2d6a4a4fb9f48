/*
 * Assigns each of the fragment's view fields by finding its id under the given root view and
 * casting it to the field's type. unbind() nulls them again. ButterKnife's findRequiredViewAsType
 * throws, naming the field through the description string, when an id is missing or has the wrong
 * type.
 */
package com.priretro.cx.child.entry.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class LoginPhoneFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(). A null here marks that the bindings were
     * already cleared.
     */
    private LoginPhoneFragment target;

    @UiThread
    public LoginPhoneFragment_ViewBinding(LoginPhoneFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
        target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
        target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
        target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", TextView.class);
        target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
        target.mAgreementHint = Utils.findRequiredViewAsType(source, R.id.agreement_hint, "field 'mAgreementHint'", TextView.class);
        target.mAgreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'mAgreement'", TextView.class);
        target.mClearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'mClearPhone'", ImageView.class);
        target.mClearPassword = Utils.findRequiredViewAsType(source, R.id.clear_password, "field 'mClearPassword'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPhoneFragment target = this.target;
        // A second unbind() fails fast instead of silently nulling fields that may belong to a
        // newer binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment code that touches these fields gets a NullPointerException.
        // Such code must not run after the view is torn down.
        target.mTitleBar = null;
        target.mEditTextPhone = null;
        target.mEditTextPassword = null;
        target.mForgetPassword = null;
        target.mRegister = null;
        target.mLogin = null;
        target.mAgreementHint = null;
        target.mAgreement = null;
        target.mClearPhone = null;
        target.mClearPassword = null;
    }
}
