/*
 * Handles a password reset by phone: the user enters a phone number, requests an SMS captcha,
 * types a new password and submits. Three boolean flags, updated by a text watcher on each field,
 * keep the reset button enabled only while all three fields are non-empty. A single onClick checks
 * the trimmed input and then calls sendCaptcha or resetPassword; both call AccountService and
 * handle the results on the main thread. A successful captcha request starts a 60-second countdown
 * on the captcha button, and a successful reset posts an event code and navigates back.
 */
package com.priretro.cx.child.entry.password;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.child.entry.entity.PhoneRegisterRequest;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.StringUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.DesUtil;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_text_phone)
    EditText mEditTextPhone;
    @BindView(R.id.edit_text_captcha)
    EditText mEditTextCaptcha;
    @BindView(R.id.get_captcha)
    Button mGetCaptcha;
    @BindView(R.id.edit_text_password)
    EditText mEditTextPassword;
    @BindView(R.id.reset)
    Button mReset;
    /**
     * Set in onViewCreated, so it is null until the view exists.
     */
    private AccountService userApi;
    /**
     * Each flag records whether its field has any text at all, including text that is only
     * whitespace. updateResetButton combines the three flags.
     */
    private boolean hasPhone;
    private boolean hasCaptcha;
    private boolean hasPassword;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_password_fragment, container, false);
        // Fills the @BindView fields from the inflated layout; none of them can be used before
        // this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userApi = ServiceCache.getService(AccountService.class);
        mGetCaptcha.setOnClickListener(this);
        mReset.setOnClickListener(this);

        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }
        });

        // The watchers are attached after the fields are bound. A field's flag stays false until
        // that field is edited.
        bindTextWatchers();
    }

    /**
     * Reads and trims all three fields on every click. For the captcha button, only the phone
     * format is checked. For reset, the checks run in the order phone, password, captcha and
     * return at the first failure, so each click shows at most one message.
     */
    @Override
    public void onClick(View v) {
        String phone = mEditTextPhone.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();
        String captcha = mEditTextCaptcha.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_captcha:
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtil.show("手机号格式不正确");
                } else {
                    sendCaptcha(phone);
                }

                break;
            case R.id.reset:

                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtil.show("手机号格式不正确");
                    return;
                }

                // Unlike the presenter's checks, there is no separate empty or length test here;
                // StringUtils.isValidPassword decides on its own.
                if (!StringUtils.isValidPassword((CharSequence) password)) {
                    ToastUtil.show("密码必须由6-16位数字、字母或者符号组成");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show("验证码不能为空");
                    return;
                }

                resetPassword(phone, password, captcha);

                break;
            default:
                break;
        }
    }

    /**
     * The new password is encrypted with DesUtil.encrypt and sent in a PhoneRegisterRequest with
     * the phone and check code. On success it posts event code 0, dismisses the dialog, shows a
     * toast and goes back. On error it only dismisses the dialog.
     */
    private void resetPassword(String contact, String password, String checkCode) {
        showLoadingDialog();
        PhoneRegisterRequest request = new PhoneRegisterRequest();
        request.contact = contact;
        request.password = DesUtil.encrypt(password);
        request.check_code = checkCode;
        userApi.resetPassword(request).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<LoginResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<LoginResponse> objectResult) {
                        EventBusUtil.postCode(0);
                        dismissLoadingDialog();
                        ToastUtil.show("重置密码成功！");
                        goBack();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    /**
     * Sends the phone under "data" in the common params, with device info added. The countdown
     * starts only after the server accepts the request; on error the button is left as it was.
     */
    private void sendCaptcha(String phone) {
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        CommonParams.addDeviceInfo(getActivity(), data);
        params.put("data", data);

        userApi.sendSmsCode(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("验证码已发送，请查收");
                        startCountdown();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }

    /**
     * For example, with phone and captcha filled but password empty, the result is false and the
     * button stays disabled.
     */
    private void updateResetButton() {
        mReset.setEnabled(hasCaptcha && hasPassword && hasPhone);
    }

    /**
     * Only afterTextChanged does any work. Each watcher updates its own flag and then recomputes
     * the button state, so the button stays in step with all three fields however they are edited.
     */
    private void bindTextWatchers() {
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPassword = !TextUtils.isEmpty(s);
                updateResetButton();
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
                hasPhone = !TextUtils.isEmpty(s);
                updateResetButton();
            }
        });
        mEditTextCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasCaptcha = !TextUtils.isEmpty(s);
                updateResetButton();
            }
        });
    }

    /*倒计时60s*/
    private void startCountdown() {
        // Disabled first so that repeated taps can't request more codes during the countdown.
        // onComplete enables it again.
        mGetCaptcha.setEnabled(false);

        // Ticks 0 to 60 map to "60S" down to "0S". take(61) ends the stream after "0S", about 60
        // seconds after the first tick, and onComplete then restores the "获取" label.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(60L - aLong.longValue()) + "S";
                    }
                }).take(61L).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        updateCountdown((String) o);
                    }

                    public void updateCountdown(String s) {
                        mGetCaptcha.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mGetCaptcha.setText("获取");
                        mGetCaptcha.setEnabled(true);
                    }
                });
    }
}
