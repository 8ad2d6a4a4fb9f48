/*
 * Phone-and-password login screen. ButterKnife binds the fields in onCreateView, and onViewCreated
 * creates the LoginPresenter and wires the listeners. All clicks then go through one onClick
 * switch. Two text watchers keep the "filled" flags, and these flags drive the login button's
 * enabled state and the clear icons. Login checks the phone format and a non-empty password before
 * it records the event and hands off to the presenter. The presenter answers through the
 * LoginPhoneView callbacks and is disposed in onDestroyView.
 */
package com.priretro.cx.child.entry.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.entry.password.ResetPasswordFragment;
import com.priretro.cx.child.entry.register.RegisterFragment;
import com.priretro.cx.common.util.StringUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;

/**
 * 手机号 登录界面
 */
public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener, LoginPhoneContract.LoginPhoneView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_text_password)
    EditText mEditTextPassword;
    @BindView(R.id.edit_text_phone)
    EditText mEditTextPhone;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.agreement_hint)
    TextView mAgreementHint;
    @BindView(R.id.agreement)
    TextView mAgreement;
    @BindView(R.id.clear_phone)
    ImageView mClearPhone;
    @BindView(R.id.clear_password)
    ImageView mClearPassword;
    /**
     * Created in onViewCreated and disposed in onDestroyView, so it is null before the view
     * exists.
     */
    private LoginPresenter presenter;
    /**
     * True while the password field holds any text. It starts false and changes only in the
     * password watcher's afterTextChanged.
     */
    private boolean passwordFilled;

    /**
     * Same rule as passwordFilled, kept by the phone field's watcher.
     */
    private boolean phoneFilled;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_phone, container, false);
        // Fills every @BindView field from the inflated view. onViewCreated relies on this having
        // run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment passes itself as the view, so presenter results come back to the callbacks
        // below.
        presenter = new LoginPresenter(getContext(), this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mClearPassword.setOnClickListener(this);
        mClearPhone.setOnClickListener(this);
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {

            @Override
            public void onLeftClick() {
                goBack();
            }


        });
        // Both flags stay false until a field's text first changes, because the watchers react
        // only to edits.
        setupTextWatchers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.dispose();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_password:
                // setText("") fires the password watcher. That clears passwordFilled, disables
                // login and hides this icon.
                mEditTextPassword.setText("");
                break;
            case R.id.clear_phone:
                // Fires the phone watcher in the same way as the password clear above.
                mEditTextPhone.setText("");
                break;

            case R.id.forget_password:
                // A phone number already typed goes to FindPasswordActivity, which shows it as
                // fixed text; without one the reset screen asks for it.
                String typedPhone = mEditTextPhone.getText().toString().trim();
                if (StringUtils.isPhoneNumber(typedPhone)) {
                    Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                    intent.putExtra(FindPasswordActivity.PHONE_NUM_KEY, typedPhone);
                    startActivity(intent);
                } else {
                    startFragment(new ResetPasswordFragment());
                }
                break;
            case R.id.register:
                startFragment(new RegisterFragment());
                break;

            case R.id.agreement:
                Navigator.openWebView(getActivity(), UrlConfig.getServiceAgreementUrl(),"");
                break;

            // Both fields are checked here, even though the button is only enabled when both are
            // non-empty, because a non-empty field can still fail these checks.
            case R.id.login:
                //记录从登录界面登录
                String phone;
                String password;
                    // Trimming means a password of only spaces becomes "" and is rejected below.
                    phone = mEditTextPhone.getText().toString().trim();
                    password = mEditTextPassword.getText().toString().trim();
                    if (!StringUtils.isPhoneNumber(phone)) {
                        ToastUtil.show("手机号格式不正确");
                        // The return leaves onClick at once, so a failed check records no event
                        // and sends no request.
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show("请输入密码");
                        return;
                    }

                    // Recorded only after both checks pass, so the event counts real login
                    // attempts.
                    EventTracker.trackEvent(getActivity(), R.string.V100_login_phone);
                    presenter.loginByPassword(phone, password);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoginSuccess(boolean newUser, String girlName) {
        ToastUtil.show("登录成功");
        // getActivity() is null once the fragment is detached, so the check avoids a crash on a
        // late callback.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }

    /**
     * Left empty because this fragment binds no send-code control, so countdown updates have
     * nothing to drive.
     */
    @Override
    public void setSendCodeEnabled(boolean enabled) {
    }

    @Override
    public void setSendCodeText(String textCountdown) {
    }

    /**
     * Both watchers do the same thing. Each refreshes its own flag, then recomputes the login
     * button and both clear icons from the pair.
     */
    private void setupTextWatchers() {
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordFilled = !TextUtils.isEmpty(s);
                updateLoginButton();
                updateClearButtons();
            }
        });
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneFilled = !TextUtils.isEmpty(s);
                updateLoginButton();
                updateClearButtons();
            }
        });
    }

    private void updateLoginButton() {
        // Example: phone "13800000000" with an empty password gives true && false, so the button
        // stays disabled.
        mLogin.setEnabled(passwordFilled && phoneFilled);
    }

    private void updateClearButtons() {
            // INVISIBLE, unlike GONE, keeps the icon's space, so the input layout does not shift
            // while typing.
            mClearPhone.setVisibility(phoneFilled ? View.VISIBLE : View.INVISIBLE);
            mClearPassword.setVisibility(passwordFilled ? View.VISIBLE : View.INVISIBLE);
    }
}
