/*
 * Lets a user register an account by phone. The three text fields feed watchers that keep the
 * register button enabled only while all three are non-empty. Every click goes through one
 * onClick, which validates the input before calling the account service. A captcha request calls
 * sendSmsCode and, on success, starts a countdown that holds the captcha button disabled.
 * Registration sends a PhoneRegisterRequest with the processed password and device details, then
 * finishes the hosting activity on success. View fields are bound in onCreateView, so listeners
 * and the service are set up afterward in onViewCreated.
 */
package com.priretro.cx.child.entry.register;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.child.entry.entity.PhoneRegisterRequest;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.NetworkUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.util.StringUtils;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.AppInfoUtil;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UrlConfig;
import com.zaltatro.cx.child.common.util.Navigator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

 public class RegisterFragment extends BaseFragment implements View.OnClickListener {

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
    @BindView(R.id.register)
    Button mRegister;
    @BindView(R.id.register_agreement_hint)
    TextView mRegisterAgreementHint;
    @BindView(R.id.register_agreement)
    TextView mRegisterAgreement;

    /**
     * Each flag is true while its field is non-empty and is set by the watchers in
     * bindInputWatchers. Whitespace-only text counts as filled here, while onClick trims before
     * validating, so the button can be enabled for input that then fails validation.
     */
    private boolean captchaFilled;
    private boolean passwordFilled;
    private boolean phoneFilled;

    /**
     * Assigned in onViewCreated before any click listener is attached, so every handler that uses
     * it sees it already set.
     */
    private AccountService apiService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_fragment, container, false);
        // Fills the @BindView fields from the inflated layout; this must happen before
        // onViewCreated touches any of them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is fetched before the listeners are attached so a click can never reach a
        // null apiService.
        apiService = ServiceCache.getService(AccountService.class);
        mGetCaptcha.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mRegisterAgreement.setOnClickListener(this);
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }
        });
        // The watchers only react to later edits; nothing here recomputes the button state from
        // the fields' starting text.
        bindInputWatchers();
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, even for the agreement link, which
        // uses none of them.
        final String phone = mEditTextPhone.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();
        String captcha = mEditTextCaptcha.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_captcha:
                if (StringUtils.isPhoneNumber(phone)) {
                    sendCaptcha(phone);
                } else {
                    ToastUtil.show("手机号格式不正确");
                }
                break;
            case R.id.register:
                // Checks run in the order phone, password, captcha and stop at the first failure,
                // so only one message shows. For example, a bad phone number together with an
                // empty captcha shows only the phone message.
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtil.show("手机号格式不正确");
                } else if (!StringUtils.isValidPassword(password)) {
                    ToastUtil.show("密码必须由6-16位数字、字母或者符号组成");
                } else if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show("验证码不能为空");
                } else {
                    registerAccount(phone, password, captcha);
                }
                break;
            case R.id.register_agreement:
                Navigator.openWebView(getActivity(), UrlConfig.getServiceAgreementUrl(), "");
                break;
            default:
                break;
        }
    }

    private void registerAccount(String phone, String password, String captcha) {
        showLoadingDialog();
        PhoneRegisterRequest request = new PhoneRegisterRequest();
        request.contact = phone;
        // The password goes through DesUtil.encryptOrEmpty rather than being sent as typed.
        request.password = DesUtil.encryptOrEmpty(password);
        request.check_code = captcha;
        // Integer.valueOf throws NumberFormatException if the channel id is not a decimal integer,
        // before any request is made.
        request.channel_id = Integer.valueOf(AppInfoUtil.getChannelId());
        request.ip = NetworkUtils.getIpAddress();
        request.key1 = AppInfoUtil.getDeviceId(ChildApplication.getInstance());
        request.key2 = AppInfoUtil.getDeviceUuid(ChildApplication.getInstance());
        // The call runs on an io thread and delivers its result on the main thread, because both
        // callbacks touch views and the activity.
        apiService
                .registerByPhone(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<LoginResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<LoginResponse> baseResponse) {
                        // Event code 0 is posted before the dialog is dismissed and the activity
                        // is finished.
                        EventBusUtil.postCode(0);
                        dismissLoadingDialog();
                        ToastUtil.show("注册成功！");
                        // getActivity() returns null once the fragment is detached, for example if
                        // the user left before the response arrived.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError responseThrowable) {
                        // The loading dialog is dismissed on failure as well, so it does not stay
                        // up after an error; the false result is handed back to BaseObserver.
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    private void sendCaptcha(final String mobile) {
        // The request is the common parameter map, with the mobile number and the device info
        // nested under the key "data".
        Map<String, Object> map = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        CommonParams.addDeviceInfo(getActivity(), data);
        map.put("data",data);
        apiService
                .sendSmsCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult baseResponse) {
                        ToastUtil.show("验证码已发送，请查收");
                        // The countdown starts only after a successful send, so a failed send
                        // leaves the button enabled for a retry.
                        startCaptchaCountdown();
                    }

                    @Override
                    protected boolean handleError(BaseError responseThrowable) {
                        return false;
                    }
                });
    }

    private void updateRegisterButton() {
        // For example, with the phone and password typed but the captcha empty, the button stays
        // disabled.
        mRegister.setEnabled(captchaFilled && passwordFilled && phoneFilled);
    }

    private void bindInputWatchers() {
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty is true for null or zero length, so any character, even a
                // space, sets the flag.
                passwordFilled = !TextUtils.isEmpty(editable);
                updateRegisterButton();
            }
        });
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneFilled = !TextUtils.isEmpty(editable);
                updateRegisterButton();
            }
        });
        mEditTextCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                captchaFilled = !TextUtils.isEmpty(editable);
                updateRegisterButton();
            }
        });
    }

    // Counts down from 60 seconds on the captcha button, then re-enables it
    private void startCaptchaCountdown() {
        // The button is disabled first so that no second captcha request can start while the count
        // runs.
        mGetCaptcha.setEnabled(false);
        // interval emits 0, 1, 2, … starting at once and then every second. Tick n shows (60 -
        // n)S, so tick 0 shows 60S and tick 60 shows 0S. take(61) stops after that last tick,
        // about 60 seconds after the start, which triggers onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return (60 - aLong) + "S";
                    }
                })
                .take(61)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // Runs on the main thread because of observeOn, so the button text can be
                        // set directly.
                        mGetCaptcha.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // After all 61 ticks have shown, the label is restored and the button is
                        // re-enabled.
                        mGetCaptcha.setText("获取");
                        mGetCaptcha.setEnabled(true);
                    }
                });
    }

}
