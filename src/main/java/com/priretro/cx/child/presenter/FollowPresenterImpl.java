/*
 * Sends follow and unfollow requests for a user id through UserApi and reports each outcome to the
 * view. Each call wraps the id as a followId parameter, runs the request on an IO thread, delivers
 * the result on the main thread and drops it once the lifecycle reaches ON_DESTROY. A reply with
 * code 0 counts as success. Any other code, or an error routed to handleError, shows a toast and
 * calls the matching failure callback.
 */
package com.priretro.cx.child.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.presenter.base.BasePresenter;
import com.priretro.cx.common.util.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FollowPresenterImpl extends BasePresenter implements FollowContract.FollowPresenter {

    private FollowContract.FollowView view;
    private UserApi api;

    public FollowPresenterImpl(LifecycleProvider<Lifecycle.Event> lifecycleProvider, Context context, FollowContract.FollowView view) {
        super(lifecycleProvider, context);
        this.view = view;
        // The service is fetched once here and reused for every request this presenter sends.
        api = ServiceCache.getService(UserApi.class);
    }

    @Override
    public void init() {

    }

    @Override
    public void follow(int followId) {
        Map<String, Object> param = new HashMap<>();
        param.put("followId", followId);
        // buildRequestParams, from BasePresenter, turns the one-entry map into the argument
        // addFollow takes; for example, follow(42) sends followId=42.
        api.addFollow(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new BaseObserver<ObjectResult>() {

                    @Override
                    protected void onSuccess(ObjectResult model) {
                        // A reply that arrives but carries a non-zero code is still treated as a
                        // failed follow.
                        if(model.code == 0) {
                            ToastUtil.show("关注成功");
                            view.onFollowSuccess();
                        }
                        else {
                            ToastUtil.show("关注失败");
                            view.onFollowFailed();
                        }

                    }

                    // Request errors also report failure, with the error's own message as the
                    // toast text.
                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        view.onFollowFailed();
                        return false;
                    }
                });
    }

    @Override
    public void unfollow(int followId) {
        Map<String, Object> param = new HashMap<>();
        param.put("followId", followId);
        // Works the same way as follow, with the same followId key and threading, but calls
        // cancelFollow and the unfollow callbacks.
        api.cancelFollow(buildRequestParams(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new BaseObserver<ObjectResult>() {

                    @Override
                    protected void onSuccess(ObjectResult model) {
                        if(model.code == 0){
                            ToastUtil.show("取消关注成功");
                            view.onUnfollowSuccess();
                        }
                        else {
                            ToastUtil.show("取消关注失败");
                            view.onUnfollowFailed();
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        view.onUnfollowFailed();
                        return false;
                    }
                });
    }
}
