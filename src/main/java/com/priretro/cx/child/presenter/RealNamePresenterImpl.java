/*
 * Drives real-name verification by first asking AuthService for the user's auth info. If that
 * request fails, it fetches a verification token and starts the RPSDK flow with it. The SDK's
 * audit result sets the shared VerificationHelper flag, updates the view and, for most outcomes,
 * is reported back with the ticket id from the token response. Requests run on an IO thread and
 * deliver on the main thread.
 */
package com.priretro.cx.child.presenter;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AuthService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.state.VerificationHelper;
import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.presenter.base.BasePresenter;
import com.priretro.cx.child.purse.model.AliYunResponse;
import com.priretro.cx.common.util.ToastUtil;
import com.alibaba.security.rp.RPSDK;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RealNamePresenterImpl extends BasePresenter implements RealNameContract.RealNamePresenter {

    private RealNameContract.RealNameView view;
    private AuthService api;

    public RealNamePresenterImpl(LifecycleProvider<Lifecycle.Event> lifecycleProvider, Context context, RealNameContract.RealNameView view) {
        super(lifecycleProvider, context);
        this.view = view;
        api = ServiceCache.getService(AuthService.class);
    }

    @Override
    public void init() {

    }

    @Override
    public void loadAuthInfo() {
        // Loading is shown only here; startVerify and reportStatus hide it but never show it.
        view.showLoading();
        HashMap<String, Object> param = new HashMap<>();
        api.getUserAuthInfo(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult<UserAuthInfo>>(getContext()) {

                    @Override
                    protected void onSuccess(ObjectResult<UserAuthInfo> result) {
                        view.hideLoading();
                        // Getting auth info back is taken to mean the user is already verified, so
                        // the flag is set before the info is shown.
                        VerificationHelper.setVerified(true);
                        view.showAuthInfo(result.data);
                    }

                    // Any failure while loading auth info leads into startVerify rather than an
                    // error message, and loading stays visible until that token request completes.
                    @Override
                    protected boolean handleError(BaseError error) {
                        startVerify();
                        return false;
                    }
                });
    }

    @Override
    public void startVerify() {
        HashMap<String, Object> param = new HashMap<>();
        api.getVerifyToken(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult<AliYunResponse>>(getContext()) {

                    @Override
                    protected void onSuccess(ObjectResult<AliYunResponse> result) {
                        view.hideLoading();
                        // The whole response is kept so the audit callback can later report
                        // against its ticketId, while the token alone starts the SDK.
                        startRealNameSdk(result.data, result.data.token);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        view.hideLoading();
                        view.showError(error.message);
                        return false;
                    }
                });
    }


    private void startRealNameSdk(
            final AliYunResponse response, final String token) {
        RPSDK.start(token, getContext(), new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit) {
                // Each audit outcome maps to a status code: pass 1, fail 2, in audit 0, not -1.
                // For example, AUDIT_FAIL sends statusCode "2" with the stored ticketId.
                if(audit == RPSDK.AUDIT.AUDIT_PASS){
                    view.showAuthInfo((UserAuthInfo) null);
                    VerificationHelper.setVerified(true);
                    reportStatus(1,response.ticketId);
                }
                else if(audit == RPSDK.AUDIT.AUDIT_FAIL){
                    reportStatus(2,response.ticketId);
                    ToastUtil.show("实名认证失败");
                    view.showError("实名认证失败");
                    VerificationHelper.setVerified(false);
                }
                else if(audit == RPSDK.AUDIT.AUDIT_IN_AUDIT){
                    reportStatus(0,response.ticketId);
                    ToastUtil.show("实名认证失败");
                    view.showError("实名认证失败");
                    VerificationHelper.setVerified(false);

                }
                else if(audit == RPSDK.AUDIT.AUDIT_NOT){
                    reportStatus(-1,response.ticketId);
                    ToastUtil.show("实名认证失败");
                    view.showError("实名认证失败");
                    VerificationHelper.setVerified(false);
                }
                else if(audit == RPSDK.AUDIT.AUDIT_EXCEPTION){
                    ToastUtil.show("实名认证失败");
                    view.showError("实名认证失败");
                    VerificationHelper.setVerified(false);
                }
            }
        });
    }

    /**
     * CheckResult is suppressed because the value returned by subscribeWith is not kept.
     */
    @SuppressLint("CheckResult")
    private void reportStatus(int statusCode, String ticketId){
        Map<String, Object> param = new HashMap<>();
        // The status code is sent as a string, so -1 becomes "-1".
        param.put("statusCode", String.valueOf(statusCode));
        param.put("ticketId", ticketId);
        api.notifyVerifySuccess(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult>() {
                    // Both outcomes only hide loading; the report's result changes neither the
                    // flag nor the rest of the view.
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
}
