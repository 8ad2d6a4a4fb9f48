/*
 * Drives the login screen: it checks phone, SMS-code and password input, builds request maps from
 * CommonParams.buildCommonParams with a nested "data" map, and sends them through AccountService
 * on the io scheduler, with results handled on the main thread. Logins by SMS code, by password
 * and by ShareHelper third-party authorization all end in handleLoginResult, which saves the user
 * to UserSession and tells the view. The loginType field is shared state: loginByPhone and
 * loginByPassword set it before calling loginWithPassword, which reads it to pick both the request
 * fields and the endpoint. Most subscriptions go into one CompositeDisposable, which dispose()
 * clears along with the ShareHelper listener.
 */
package com.priretro.cx.child.entry.login;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.model.UserInfoResponse;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.child.entry.entity.ThirdLoginRequest;
import com.priretro.cx.child.entry.entity.UserInfomation;
import com.priretro.cx.child.entry.entity.UserToken;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.NetworkUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.AppInfoUtil;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.priretro.cx.common.util.StringUtils;
import com.zaltatro.cx.child.common.util.ShareHelper;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginPresenter implements LoginPhoneContract.LoginPhoneActions {
    private static final String TAG2 = "LoginPresenter";
    /**
     * 1 selects SMS-code login and 2 selects password login. It stays 0 until loginByPhone or
     * loginByPassword runs. Third-party login does not use this field; it passes its own loginType
     * parameter instead.
     */
    private int loginType;
    private LoginPhoneContract.LoginPhoneView view;
    private AccountService userApi;
    private Context context;
    private ShareHelper thirdPartyLogin;
    /**
     * Collects the login, reset and third-party subscriptions so that dispose() can cancel them
     * all in one call.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Resolves AccountService from ServiceCache and registers the ShareHelper callback once. Every
     * later ShareHelper.login result comes back through this callback: success goes to
     * onThirdPartyAuthSuccess and failure is shown as a toast.
     */
    public LoginPresenter(Context context, LoginPhoneContract.LoginPhoneView view) {
        this.view = view;
        this.context = context;
        this.userApi = ServiceCache.getService(AccountService.class);
        this.thirdPartyLogin = new ShareHelper();
        thirdPartyLogin.setLoginCallback(new ShareHelper.LoginCallback() {
            @Override
            public void onSuccess(int loginType, Platform platform) {
                // The loading indicator stays visible through both the platform authorization and
                // the server exchange. handleLoginResult or one of the error handlers hides it.
                view.showLoading();
                LoginPresenter.this.onThirdPartyAuthSuccess(loginType, platform);
            }

            @Override
            public void onFailure(String errorMsg) {
                view.hideLoading();
                view.showToast(errorMsg);
            }
        });
    }

    /**
     * Starts ShareHelper login with type 1. The outcome arrives through the callback registered in
     * the constructor, not as a return value.
     */
    @Override
    public void stop() {
        view.showLoading();
        thirdPartyLogin.login(1);
    }

    /**
     * Same flow as stop(), but with ShareHelper login type 2.
     */
    @Override
    public void cancelCountdown() {
        view.showLoading();
        thirdPartyLogin.login(2);
    }

    /**
     * The checks run in order and stop at the first failure, with one toast: empty phone, then
     * phone format, then empty code. Only when all three pass is loginType set to 1, so that
     * loginWithPassword sends mobile and smsCode to loginWithCode.
     */
    public void loginByPhone(String et_phone, String et_code) {
        if (TextUtils.isEmpty(et_phone)) {
            ToastUtil.show(R.string.s_phone_number_verify_empty);
        } else if (!StringUtils.isPhoneNumber(et_phone)) {
            ToastUtil.show(R.string.s_phone_number_verify_format);
        } else if (TextUtils.isEmpty(et_code)) {
            ToastUtil.show(R.string.s_login_check_code);
        } else {
            loginType = 1;
            loginWithPassword(et_phone, et_code);
        }
    }

    /**
     * Same pattern as loginByPhone, with one more rule: the password must be at least 6
     * characters. For example, "12345" shows the length message and sends nothing. When every
     * check passes, loginType becomes 2, which selects the encrypted-password request.
     */
    public void loginByPassword(String et_phone, String et_password) {
        if (TextUtils.isEmpty(et_phone)) {
            ToastUtil.show(R.string.s_phone_number_verify_empty);
        } else if (!StringUtils.isPhoneNumber(et_phone)) {
            ToastUtil.show(R.string.s_phone_number_verify_format);
        } else if (TextUtils.isEmpty(et_password)) {
            ToastUtil.show(R.string.s_login_check_password_empty);
        } else if (et_password.length() < 6) {
            ToastUtil.show(R.string.s_login_check_password_2);
        } else {
            loginType = 2;
            loginWithPassword(et_phone, et_password);
        }
    }

    /**
     * The credential is the SMS code when loginType is 1 and the password when it is 2. The
     * password is encrypted with DesUtil.encryptOrEmpty before it is stored under "password".
     * Device fields are added to the inner data map, and that map is then nested under "data" in
     * the common params. If loginType is neither 1 nor 2, the map holds only device fields and no
     * request is subscribed.
     */
    @Override
    public void loginWithPassword(String account, String credential) {
        this.view.showLoading();
        Map<String, Object> params = CommonParams.buildCommonParams(context);
        Map<String, Object> data = new HashMap<>();
        if (loginType == 1) {
            data.put("smsCode", credential);
            data.put("mobile", account);
        } else if (loginType == 2) {
            data.put("password", DesUtil.encryptOrEmpty(credential));
            data.put("userName", account);
        }
        CommonParams.addDeviceInfo(context, data);
        params.put("data", data);
        // The endpoint is chosen by the same loginType test as the fields, so each type's fields
        // go to the endpoint that matches them.
        if (loginType == 1) {
            disposables.add(userApi.loginWithCode(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
                        @Override
                        protected void onSuccess(ObjectResult<LoginResponse> objectResult) {
                            handleLoginResult(objectResult);
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            view.hideLoading();
                            view.showToast(error.message);
                            return false;
                        }
                    }));
        } else if (loginType == 2) {
            disposables.add(userApi.loginWithPassword(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
                        @Override
                        protected void onSuccess(ObjectResult<LoginResponse> objectResult) {
                            handleLoginResult(objectResult);
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            view.hideLoading();
                            view.showToast(error.message);
                            return false;
                        }
                    }));
        }
    }

    /**
     * Runs on the main thread for every successful login path. The response carries userId and
     * token apart from the profile, so both are copied onto userInfo before it is saved; if
     * tokenInfo is missing, the profile is saved without them. If there is no profile, the view
     * still gets onLoginSuccess, with an empty avatar string. If result.data is null, the method
     * only hides the loading indicator and posts no event.
     */
    private void handleLoginResult(ObjectResult<LoginResponse> result) {
        view.hideLoading();

        if (result.data != null) {
            LoginResponse response = result.data;
            UserInfomation userInfo = response.getUserInfo();
            UserToken tokenInfo = response.getTokenInfo();
            if (userInfo != null) {
                if (tokenInfo != null) {
                    userInfo.setUserId(tokenInfo.getUserId());
                    userInfo.setToken(tokenInfo.getToken());
                }
                UserSession.getInstance().saveUser(userInfo);
                view.onLoginSuccess(false, userInfo.getUserIco());
            } else {
                view.onLoginSuccess(false, "");
            }
            // Posted once for each login whose data is non-null, whether or not a profile came
            // back.
            EventBusUtil.postCode(0);
        }
    }

    /**
     * Sends mobile and smsCode to findBackPassword with device info. On success it only hides the
     * loading indicator; nothing is passed on to the view.
     */
    @Override
    public void resetPassword(String account, String credential) {
        this.view.showLoading();

        Map<String, Object> params = CommonParams.buildCommonParams(context);
        Map<String, Object> data = new HashMap<>();
        data.put("smsCode", credential);
        data.put("mobile", account);
        CommonParams.addDeviceInfo(context, data);
        params.put("data", data);
        disposables.add(
                userApi.findBackPassword(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<ObjectResult<UserInfoResponse>>() {
                            @Override
                            protected void onSuccess(ObjectResult<UserInfoResponse> result) {
                                view.hideLoading();

                            }

                            @Override
                            protected boolean handleError(BaseError error) {
                                view.hideLoading();
                                view.showToast(error.message);
                                return false;
                            }
                        })
        );
    }

    /**
     * Checks the new and repeated passwords in a fixed order and shows one toast for the first
     * failure. Each must be non-empty, at least 6 characters long and accepted by
     * StringUtils.isValidPassword, and then the two must be equal. For example, "abc123" and
     * "abc124" pass every per-field check and fail only the equality check. changePassword runs
     * only after every check passes.
     */
    @Override
    public void loginByCode(Context mContext, String newPwd, String repeatPwd, String userId) {
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(R.string.s_login_check_password_empty);
        } else if (newPwd.length() < 6) {
            ToastUtil.show(R.string.s_login_check_password_2);
        }else  if (!StringUtils.isValidPassword(newPwd)) {
            ToastUtil.show(R.string.s_login_check_password_3);
        }  else if (TextUtils.isEmpty(repeatPwd)) {
            ToastUtil.show(R.string.s_login_check_password_4);
        } else if (repeatPwd.length() < 6) {
            ToastUtil.show(R.string.s_login_check_password_6);
        } else if (!StringUtils.isValidPassword(repeatPwd)) {
            ToastUtil.show(R.string.s_login_check_password_7);
        }else   if (!newPwd.equals(repeatPwd)) {
            ToastUtil.show(R.string.s_login_check_password_5);
        } else {
            changePassword(mContext, newPwd, repeatPwd, userId);
        }

    }

    /**
     * 发送验证码
     */
    @Override
    public void sendSmsCode(Context mContext, String et_phone) {
        // Builds the same shape as the login requests (common params with a "data" map) but holds
        // only mobile and device info. On success it shows a toast and starts the countdown; on
        // error this method shows nothing.
        Map<String, Object> params = CommonParams.buildCommonParams(mContext);
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", et_phone);
        CommonParams.addDeviceInfo(mContext, data);
        params.put("data", data);
        userApi.sendSmsCode(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult Result) {
                        ToastUtil.show("验证码已发送，请查收");
                        startCountdown();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {

                        return false;
                    }
                });
    }

    /*倒计时60s*/
    private void startCountdown() {
        // The send button is disabled before the first tick, so it can't be pressed again while
        // the countdown runs. onComplete enables it again.
        view.setSendCodeEnabled(false);

        // interval emits 0, 1, 2 and so on, with the first tick at once and then one per second.
        // The map turns tick n into 60 − n followed by "S", so tick 0 shows "60S" and tick 60
        // shows "0S". take(61) ends the stream after that last tick, about 60 seconds in, which
        // triggers onComplete.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(60L - aLong.longValue()) + "S";
                    }
                }).take(61L).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        updateCountdown((String) o);
                    }

                    public void updateCountdown(String s) {
                        view.setSendCodeText(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Restores the button label and enables the button once all 61 ticks have
                        // been shown.
                        view.setSendCodeText("获取验证码");
                        view.setSendCodeEnabled(true);
                    }
                });
    }

    /**
     * 忘记密码修改密码
     *
     * @param newPassword    新密码
     * @param repeatPassword 重复密码
     * @param userId         唯一标识
     */
    private void changePassword(Context mContext, String newPassword, String repeatPassword, String userId) {
        // Both arguments are encrypted with DesUtil.encryptOrEmpty. The first goes under
        // "oldPassword" and the second under "newPassword", next to userId and device info in the
        // nested data map.
        this.view.showLoading();
        Map<String, Object> params = com.priretro.cx.child.common.retrofit.api.CommonParams.buildCommonParams(mContext);
        Map<String, Object> data = new HashMap<>();
        data.put("oldPassword", DesUtil.encryptOrEmpty(newPassword));
        data.put("newPassword", DesUtil.encryptOrEmpty(repeatPassword));
        data.put("userId", userId);
        CommonParams.addDeviceInfo(mContext, data);
        params.put("data", data);
        disposables.add(
                userApi.setPasswordWithoutLogin(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
                            @Override
                            protected void onSuccess(ObjectResult<LoginResponse> result) {
                                // A code of 0 means success; any other code shows the server
                                // message instead.
                                view.hideLoading();
                                if (result.code == 0) {
                                    ToastUtil.show("找回密码成功，请重新登录！");
                                } else {
                                    ToastUtil.show(result.msg);
                                }
                            }

                            @Override
                            protected boolean handleError(BaseError error) {
                                view.hideLoading();
                                view.showToast(error.message);
                                return false;
                            }
                        })
        );
    }

    /**
     * Removes the ShareHelper callback and clears the collected subscriptions.
     * CompositeDisposable.clear disposes each one but leaves the container usable, so later calls
     * can still add new subscriptions.
     */
    @Override
    public void dispose() {
        thirdPartyLogin.clearListener();
        disposables.clear();
    }

    /**
     * Exchanges the platform account for an app session; on success the platform's avatar is
     * copied to the app's storage in the background by UserAvatarUploadService.
     */
    private void onThirdPartyAuthSuccess(int loginType, Platform platform) {
        // The avatar URL is read from the platform data before the request starts, so it is
        // already captured when the success callback runs.
        final String avatarUrl = platform.getDb().getUserIcon();
        disposables.add(buildThirdLoginRequest(loginType, platform)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<LoginResponse> objectResult) {
                        handleLoginResult(objectResult);
                        // Only a non-empty avatar URL is passed on. handleLoginResult runs first,
                        // so saveUser has already been called before the upload service starts.
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            UserAvatarUploadService.start(context, avatarUrl);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        view.showToast(error.message);
                        return true;
                    }
                }));
    }

    /**
     * Copies the platform's stored user name, user id, token and platform name into a
     * ThirdLoginRequest, along with the channel id, the current IP address and two device
     * identifiers. It returns the Observable without subscribing; the caller subscribes.
     * Integer.valueOf throws NumberFormatException if the channel id is not a decimal integer
     * string.
     */
    private Observable<ObjectResult<LoginResponse>> buildThirdLoginRequest(int loginType, Platform platform) {
        String userName = platform.getDb().getUserName();
        String userId = platform.getDb().getUserId();
        String token = platform.getDb().getToken();
        String platformNname = platform.getDb().getPlatformNname();

        ThirdLoginRequest request = new ThirdLoginRequest();
        request.login_type = loginType;
        request.open_key = token;
        request.openid = userId;
        request.nickname = userName;
        request.channel_id = Integer.valueOf(AppInfoUtil.getChannelId());
        request.pf = platformNname;
        request.ip = NetworkUtils.getIpAddress();
        request.key1 = AppInfoUtil.getDeviceId(ChildApplication.getInstance());
        request.key2 = AppInfoUtil.getDeviceUuid(ChildApplication.getInstance());

        return userApi.loginWithThirdParty(request);
    }
}
