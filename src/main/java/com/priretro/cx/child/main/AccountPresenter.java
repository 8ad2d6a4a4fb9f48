/*
 * Drives the account screen: each public method sends one request through a service from
 * ServiceCache, runs it on the RxJava io scheduler and delivers callbacks on the Android main
 * thread, where they update the AccountContract.View. Real-name verification is a chain:
 * queryVerifyStatus opens the success screen when the auth-info request succeeds, and on error
 * falls into startRealNameVerify. That method fetches a token, hands it to RPSDK, and reports the
 * audit outcome back to the server through submitAuditResult. Logout clears the push binding, the
 * user session and the verified flag, then posts event code 1.
 */
package com.priretro.cx.child.main;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.widget.Toast;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.push.PushBindManager;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.AuthService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.state.VerificationHelper;
import com.priretro.cx.child.entry.entity.UserStateResponse;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.child.personal.verified.VerifiedSucessActivity;
import com.priretro.cx.child.presenter.base.BasePresenter;
import com.priretro.cx.child.purse.model.AliYunResponse;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.alibaba.security.rp.RPSDK;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends BasePresenter implements AccountContract.Presenter {

    /**
     * Auth service for the token, audit-result and auth-info requests; userApi serves logout, user
     * state and user detail.
     */
    private AuthService verifyApi;
    private AccountService userApi;
    /**
     * Latest token response, written when startRealNameVerify succeeds; it is the same object
     * passed on to startRpSdk.
     */
    private AliYunResponse verifyInfo;
    private AccountContract.View view;


    /**
     * Both services are fetched once here and reused by every request method.
     */
    public AccountPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, Context context, AccountContract.View view) {
        super(lifecycleProvider, context);
        this.view = view;
        userApi = ServiceCache.getService(AccountService.class);
        verifyApi = ServiceCache.getService(AuthService.class);
    }

    @Override
    public void init() {
    }


    /**
     * 开始实名认证
     */
    @Override
    public void startRealNameVerify() {
        // The token request adds no fields of its own; the empty map is passed to
        // buildRequestParams from the base presenter.
        HashMap<String, Object> param = new HashMap<>();
        verifyApi.getVerifyToken(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult<AliYunResponse>>(getContext()) {

                    @Override

                    protected void onSuccess(ObjectResult<AliYunResponse> result) {
                        // The loading indicator is hidden before the null check, so it clears on
                        // both branches.
                        view.hideLoading();
                        verifyInfo = result.data;
                        // verifyInfo holds the same object as result.data, so a null data here
                        // is reported before the SDK starts.
                        if (verifyInfo == null) {
                            Toast.makeText(getContext(), "实名认证失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The token becomes RPSDK's first argument, named uid in startRpSdk; the
                        // whole response goes along so the completion listener can read ticketId.
                        startRpSdk(result.data, verifyInfo.token);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        return false;
                    }
                });
    }


    /**
     * 启动阿里的认证sdk
     */
    private void startRpSdk(AliYunResponse response, String uid) {
        // RPSDK reports the outcome through the listener, and each audit value maps to a status
        // code sent with the response's ticketId: AUDIT_PASS gives 1, AUDIT_FAIL 2, AUDIT_IN_AUDIT
        // 0 and AUDIT_NOT -1, while AUDIT_EXCEPTION sends nothing. Every outcome except AUDIT_PASS
        // shows the same failure toast.
        RPSDK.start(uid, getContext(),
                new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit) {
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            // 成功
                            VerifiedSucessActivity.start(getContext());
                            submitAuditResult(1, response.ticketId);
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            // 失败
                            Toast.makeText(getContext(), "实名认证失败", Toast.LENGTH_SHORT).show();
                            submitAuditResult(2, response.ticketId);
                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                            // 审核中
                            submitAuditResult(0, response.ticketId);
                            Toast.makeText(getContext(), "实名认证失败", Toast.LENGTH_SHORT).show();
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            // 未认证
                            submitAuditResult(-1, response.ticketId);
                            Toast.makeText(getContext(), "实名认证失败", Toast.LENGTH_SHORT).show();
                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                            // 系统异常
                            Toast.makeText(getContext(), "实名认证失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 提交认证结果
     */
    @SuppressLint("CheckResult")
    private void submitAuditResult(int status, String ticketId) {
        // The status is sent as a string, so AUDIT_NOT gives statusCode "-1", alongside the
        // ticketId from the token response.
        Map<String, Object> param = new HashMap<>();
        param.put("statusCode", String.valueOf(status));
        param.put("ticketId", ticketId);

        // The disposable returned by subscribeWith is not kept, which is why the CheckResult lint
        // warning is suppressed; success and error both only hide the loading indicator.
        verifyApi.notifyVerifySuccess(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        view.hideLoading();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        return false;
                    }
                });
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        // The indicator shown here is hidden in every callback: success, error and invalid token.
        view.showLoading();
        HashMap<String, Object> param = new HashMap<>();
        userApi.logout(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {

                    @Override
                    protected void onSuccess(ObjectResult result) {
                        view.hideLoading();
                        // Local sign-out happens only after the server confirms it: the push
                        // binding flag, the user session and the verified flag are cleared, then
                        // event code 1 is posted through EventBusUtil.
                        PushBindManager.getInstance().setBound(false);
                        UserSession.getInstance().logout();
                        VerificationHelper.setVerified(false);
                        EventBusUtil.postCode(1);
                        ToastUtil.show(R.string.settings_logout_success_hint);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        return false;
                    }

                    @Override
                    protected void onTokenInvalid() {
                        // With an invalid token the base handling runs first, then the user is
                        // sent to the login screen instead of going through the local sign-out
                        // steps.
                        super.onTokenInvalid();
                        view.hideLoading();
                        Navigator.startLogin(getContext());
                    }
                });
    }


    /**
     * 加载用户审核状态
     */
    @Override
    public void loadUserState(int userId) {
        // Success, error and invalid token each only hide the loading indicator.
        view.showLoading();
        Map<String, Object> param = new HashMap<>();
        // The user id goes in under the key userId, while loadUserDetail sends its id under id.
        param.put("userId", userId);
        userApi.getUserStatInfo(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult<UserStateResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<UserStateResponse> result) {
                        view.hideLoading();

                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        return false;
                    }

                    @Override
                    protected void onTokenInvalid() {
                        super.onTokenInvalid();
                        view.hideLoading();
                    }
                });
    }

    /**
     * 加载用户详情
     */
    @Override
    public void loadUserDetail(int id) {
        // No loading indicator is shown for this request, so none of its callbacks hides one.
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);

        userApi.getUserDetail(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult<UserDetailInfo>>(getContext()) {
                    @Override
                    protected void onSuccess(ObjectResult<UserDetailInfo> result) {
                        // A response without data leaves the view unchanged.
                        if (result.data != null) {
                            view.showUserDetail(result.data);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The server message is shown as a toast and true is returned, unlike the
                        // other error handlers here, which return false.
                        ToastUtil.show(error.message);
                        return true;
                    }
                });

    }

    /**
     * 查询认证状态
     */
    @Override
    public void queryVerifyStatus() {
        view.showLoading();
        HashMap<String, Object> param = new HashMap<>();
        // Any successful response is taken as already verified; the body is not inspected.
        verifyApi.getUserAuthInfo(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult>(getContext()) {

                    @Override
                    protected void onSuccess(ObjectResult result) {
                        view.hideLoading();
                        VerifiedSucessActivity.start(getContext());
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // An error is treated as not yet verified: the message is shown and the
                        // real-name flow starts, which requests a new token.
                        view.hideLoading();
                        ToastUtil.show(error.message);
                        startRealNameVerify();
                        return false;
                    }
                });
    }
}
