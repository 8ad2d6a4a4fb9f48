/*
 * Presenter for the SMS-code, code-login and password-change requests of a phone account. Each
 * request puts its own fields under a "data" key in the common parameter map, together with device
 * info. It then calls AccountService on the io scheduler and hands the result to the
 * PhoneAccountView, or shows a toast, on the main thread. A successful code send starts a
 * 60-second countdown that disables and relabels the send button. The login and password-change
 * subscriptions are held in a CompositeDisposable that dispose() clears.
 */
package com.priretro.cx.child.entry.login;

import android.content.Context;
import android.text.TextUtils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.UserInfoResponse;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.priretro.cx.common.util.StringUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 手机账号 管理类
 * 修改密码，忘记密码
 */

public class PhoneAccountPresenter implements PhoneAccountContract.PhoneAccountActions {

    /**
     * Receives every UI callback. It is held for the whole life of the presenter.
     */
    private PhoneAccountContract.PhoneAccountView view;

    private Context context;

    private AccountService userApi;

    /**
     * Uses clear() rather than dispose() in dispose(), so the container still accepts new
     * subscriptions afterwards.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PhoneAccountPresenter(Context context, PhoneAccountContract.PhoneAccountView view) {
        this.view = view;
        this.context = context;
        this.userApi = ServiceCache.getService(AccountService.class);
    }

    //获取验证码
    @SuppressWarnings("unchecked")
    @Override
    public void sendSmsCode(String phone) {
        // Resulting shape: the common fields at the top level, plus data = {mobile, device info}.
        Map<String, Object> all = CommonParams.buildCommonParams(context);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        CommonParams.addDeviceInfo(context, params);
        all.put("data", params);
        userApi.sendSmsCode(all)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult data) {
                        ToastUtil.show("验证码已发送，请查收");
                        // The countdown only starts after the server confirms the send, so a
                        // failed request leaves the button usable.
                        startCountdown();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }

    private void startCountdown() {
        // Disabled first, so the button cannot start another send while the count runs.
        view.setSendCodeEnabled(false);

        // interval emits 0 at once, then 1, 2 and so on, one per second. The map turns tick n into
        // "(60-n)S": 0 gives "60S" and 60 gives "0S". take(61) stops after "0S", so onComplete
        // runs about 60 seconds later.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(60 - aLong) + "S";
                    }
                })
                .take(61L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<String>() {
                    @Override
                    public void onNext(String verificationCode) {

                        view.setSendCodeText(verificationCode);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        // Restores the default label and re-enables the button once the count is
                        // over.
                        view.setSendCodeText("获取验证码");
                        view.setSendCodeEnabled(true);
                    }
                });
    }

    //登录
    @SuppressWarnings("unchecked")
    @Override
    public void login(String phone, String verificationCode) {
        // Every path out of the request pairs this with hideLoading, whether success or error.
        view.showLoading();
        Map<String, Object> all = CommonParams.buildCommonParams(context);
        Map<String, Object> params = new HashMap<>();
        params.put("smsCode", verificationCode);
        params.put("mobile", phone);
        CommonParams.addDeviceInfo(context, params);
        all.put("data", params);

        // Sends the SMS code with the phone number, and shows the returned user id as a toast when
        // a result arrives.
        disposables.add(userApi.findBackPassword(all)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult<UserInfoResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<UserInfoResponse> responseObjectResult) {
                        view.hideLoading();
                        if (responseObjectResult != null) {
                            view.showToast(responseObjectResult.data.id);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        ToastUtil.show(error.message);
                        return false;
                    }
                }));
    }

    //修改密码
    @Override
    public void changePassword(String password, String passwordAgain, String account) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.s_login_check_password_empty);
        } else if (password.length() < 6) {
            ToastUtil.show(R.string.s_login_check_password_2);
        } else if (!StringUtils.isValidPassword(password)) {
            ToastUtil.show(R.string.s_login_check_password_3);
        } else if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.show(R.string.s_login_check_password_4);
        } else if (passwordAgain.length() < 6) {
            ToastUtil.show(R.string.s_login_check_password_6);
        } else if (!StringUtils.isValidPassword(passwordAgain)) {
            ToastUtil.show(R.string.s_login_check_password_7);
        } else {
            if (!password.equals(passwordAgain)) {
                ToastUtil.show(R.string.s_login_check_password_5);
            } else {
                // Only reached when both entries pass and match, so the old and new values sent
                // are identical.
                submitPasswordChange(password, passwordAgain, account);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void submitPasswordChange(String oldPsd, String newPsd, String account) {
        view.showLoading();
        Map<String, Object> all = CommonParams.buildCommonParams(context);
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", DesUtil.encryptOrEmpty(oldPsd));
        params.put("newPassword", DesUtil.encryptOrEmpty(newPsd));
        params.put("userId", account);
        CommonParams.addDeviceInfo(context, params);
        all.put("data", params);

        disposables.add(userApi.setPasswordWithoutLogin(all)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<LoginResponse> responseObjectResult) {
                        view.hideLoading();
                        ToastUtil.show("修改密码成功，请重新登录！");
                        view.onPasswordChanged();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        ToastUtil.show(error.message);
                        return false;
                    }
                }));
    }

    @Override
    public void dispose() {
        // Cancels any login or password-change request still in flight, so its callbacks do not
        // reach a view that is gone.
        disposables.clear();
    }
}
