/*
 * RxJava observer that splits API results into success and error paths and keeps its own
 * subscription handle. onSubscribe stores the upstream disposable once and then calls onStart.
 * onNext treats an ObjectResult with code 0 as success and turns any other code into a BaseError,
 * while onError maps the throwable through ApiErrors. Both error paths offer the error to the
 * subclass's handleError first and toast its message only when that returns false.
 */
package com.priretro.cx.child.common.retrofit.callback;

import com.priretro.cx.child.common.retrofit.error.ApiErrors;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer base that unwraps results and handles errors.
 * <p>
 */
public abstract class BaseObserver<T> implements Observer<T>, Disposable {

    private static final String TAG = "BaseObserver";

    private final AtomicReference<Disposable>
        disposable = new AtomicReference<>();

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // setOnce accepts only the first disposable and refuses any later one, so onStart runs at
        // most once.
        if (EndConsumerHelper.setOnce(this.disposable, d, getClass())) {
            onStart();
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposable.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.disposable);
    }

    @Override
    public void onNext(T bean) {
        if (bean instanceof ObjectResult) {
            ObjectResult baseBean = (ObjectResult) bean;
            if (baseBean.code == 0) {
                onSuccess(bean);
            } else {
                BaseError error = new BaseError();
                error.code = baseBean.code;
                error.message = baseBean.msg;
                if (handleError(error)) return;
                showError(error);
            }
        } else {
            onSuccess(bean);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseError error = ApiErrors.toBaseError(e);
        // these codes end the login session
        if (error.code == 10002
            || error.code == 10014) {
            // Logout, the onTokenInvalid hook and the event post all run before handleError, so a
            // subclass cannot suppress them by returning true.
            UserSession.getInstance().logout();
            onTokenInvalid();
            EventBusUtil.postCode(2);
        }
        if (handleError(error)) return;
        showError(error);
    }

    @Override
    public void onComplete() {
    }

    /**
     * toast error info.
     *
     * @param error BaseError
     */
    private void showError(BaseError error) {
        ToastUtil.show(error.message);
    }

    protected void onStart() {
    }

    protected abstract void onSuccess(T t);

    /**
     * Return true to mark the error as handled and skip the default toast.
     */
    protected abstract boolean handleError(BaseError error);

    protected void onTokenInvalid() {
    }
}
