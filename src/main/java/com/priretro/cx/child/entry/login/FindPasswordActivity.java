/*
 * Runs a two-step password reset through PhoneAccountPresenter. In step 0, the phone number taken
 * from the intent is shown and the user enters an SMS code. The send-code button asks the
 * presenter to send a code, and the next button passes the phone number and code to
 * presenter.login. The presenter then calls showToast with a reset token, which switches to the
 * step 1 panel with two password fields. Submit passes both passwords and the token to
 * changePassword, and onPasswordChanged opens login and finishes. The close button steps back from
 * step 1, or leaves from step 0. The presenter is disposed in onDestroy.
 */
package com.priretro.cx.child.entry.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.Navigator;

public class FindPasswordActivity extends BaseActivity implements PhoneAccountContract.PhoneAccountView {

    /**
     * This is the intent extra key that the caller fills with the phone number. If the extra is
     * missing, phoneNumber is null and that null reaches the presenter calls.
     */
    public static final String PHONE_NUM_KEY = "phone_num";
    private PhoneAccountPresenter presenter;
    private String phoneNumber;
    @BindView(R.id.login_fp_close_iv)
    ImageView login_fp_close_iv;
    @BindView(R.id.login_fp_code_ll)
    LinearLayout login_fp_code_ll;
    @BindView(R.id.login_fp_phone_tv)
    TextView login_fp_phone_tv;
    @BindView(R.id.login_fp_code_et)
    EditText login_fp_code_et;
    @BindView(R.id.login_fp_code_hint_bt)
    Button login_fp_code_hint_bt;
    @BindView(R.id.login_fp_clear_ib)
    ImageButton login_fp_clear_ib;
    @BindView(R.id.login_fp_code_line)
    View login_fp_code_line;
    @BindView(R.id.login_fp_next_bt)
    Button login_fp_next_bt;
    @BindView(R.id.login_fp_modify_ll)
    LinearLayout login_fp_modify_ll;
    @BindView(R.id.login_fp_password_et)
    EditText login_fp_password_et;
    @BindView(R.id.login_fp_password_visible_ib)
    ImageButton login_fp_password_visible_ib;
    @BindView(R.id.login_fp_password_two_et)
    EditText login_fp_password_two_et;
    @BindView(R.id.login_fp_password_visible_two_ib)
    ImageButton login_fp_password_visible_two_ib;
    @BindView(R.id.login_fp_submit_bt)
    Button login_fp_submit_bt;

    /**
     * Both flags start false, so the two password fields start masked. Each tap on the matching
     * eye button flips its flag.
     */
    private Boolean passwordVisible = false;
    private Boolean passwordTwoVisible = false;

    /**
     * Marks the visible panel: 0 for the code panel and 1 for the password panel. The close button
     * reads it to decide whether to finish or step back.
     */
    private int step = 0;
    /**
     * Stays null until showToast supplies it. While it is empty, submit does nothing.
     */
    private String resetToken;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);

        presenter = new PhoneAccountPresenter(this, this);

        phoneNumber = getIntent().getStringExtra(PHONE_NUM_KEY);
        login_fp_phone_tv.setText(phoneNumber);

        bindListeners();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * This callback marks a verified code. It hides the code panel, shows the password panel and
     * keeps the token for the later changePassword call.
     */
    @Override
    public void showToast(String resetToken) {
        login_fp_code_ll.setVisibility(View.GONE);
        login_fp_modify_ll.setVisibility(View.VISIBLE);
        // Setting step to 1 makes the close button return to the code panel instead of finishing.
        step = 1;
        this.resetToken = resetToken;
    }

    @Override
    public void onPasswordChanged() {
        // After a successful change the user goes to the login screen and this screen closes, so
        // back does not return here.
        Navigator.startLogin(this);
        finish();
    }

    @Override
    public void setSendCodeEnabled(boolean enabled) {
        // The presenter controls whether the send-code button can be pressed and what it says.
        login_fp_code_hint_bt.setEnabled(enabled);
    }

    @Override
    public void setSendCodeText(String text) {
        login_fp_code_hint_bt.setText(text);
    }

    @OnClick({
            R.id.login_fp_clear_ib, R.id.login_fp_close_iv, R.id.login_fp_code_hint_bt, R.id.login_fp_next_bt,
            R.id.login_fp_password_visible_ib, R.id.login_fp_password_visible_two_ib, R.id.login_fp_submit_bt
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_fp_clear_ib:
                login_fp_code_et.setText("");
                break;
            case R.id.login_fp_close_iv:
                if (step == 0) {
                    finish();
                } else {
                    login_fp_code_ll.setVisibility(View.VISIBLE);
                    login_fp_modify_ll.setVisibility(View.GONE);
                    step = 0;
                }
                break;
            case R.id.login_fp_code_hint_bt:
                presenter.sendSmsCode(phoneNumber);
                break;
            case R.id.login_fp_next_bt:
                // The code is sent exactly as typed, with no empty check here.
                presenter.login(phoneNumber, login_fp_code_et.getText().toString());
                break;
            case R.id.login_fp_password_visible_ib:
                // While the password is shown, this branch masks it with
                // PasswordTransformationMethod. Otherwise the else branch reveals it with
                // HideReturnsTransformationMethod, and the icon changes to match.
                if (passwordVisible) {
                    login_fp_password_visible_ib.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_password_invisible));
                    login_fp_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text, since changing the transformation
                    // method moves it.
                    login_fp_password_et.setSelection(login_fp_password_et.getText().toString().length());

                } else {
                    login_fp_password_visible_ib.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_password_visible));
                    login_fp_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_fp_password_et.setSelection(login_fp_password_et.getText().toString().length());

                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.login_fp_password_visible_two_ib:
                if (passwordTwoVisible) {
                    login_fp_password_visible_two_ib.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_password_invisible));
                    login_fp_password_two_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_fp_password_two_et.setSelection(login_fp_password_two_et.getText().toString().length());

                } else {
                    login_fp_password_visible_two_ib.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_password_visible));
                    login_fp_password_two_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_fp_password_two_et.setSelection(login_fp_password_two_et.getText().toString().length());

                }
                passwordTwoVisible = !passwordTwoVisible;
                break;
            case R.id.login_fp_submit_bt:
                // Submit is ignored until a token has arrived. Both password entries are passed
                // on, and any comparison between them is left to the presenter.
                if (!TextUtils.isEmpty(resetToken)) {
                    presenter.changePassword(login_fp_password_et.getText().toString(), login_fp_password_two_et.getText().toString(), resetToken);
                }
                break;
            default:

                break;
        }
    }

    private void bindListeners() {
        login_fp_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The underline uses mainRedColor while the code field has focus, and white_20
                    // otherwise.
                    login_fp_code_line.setBackgroundColor(getResources().getColor(R.color.mainRedColor));
                } else {
                    login_fp_code_line.setBackgroundColor(getResources().getColor(R.color.white_20));
                }
            }
        });

        login_fp_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE hides the clear button but keeps its space, so the row does not shift
                // as text appears or goes.
                if (TextUtils.isEmpty(s.toString())) {
                    login_fp_clear_ib.setVisibility(View.INVISIBLE);
                } else {
                    login_fp_clear_ib.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class teardown runs.
        presenter.dispose();
        super.onDestroy();
    }

    public static final String FIND_PASSWORD_TYPE = "find_password";
}
