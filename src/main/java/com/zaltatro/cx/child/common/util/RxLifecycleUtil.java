package com.zaltatro.cx.child.common.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.ae;
import android.support.annotation.j;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.z;

/**
 * Lifecycle provider driven by the lifecycle events of a {@link LifecycleOwner}.
 */
public final class RxLifecycleUtil
        implements LifecycleObserver, LifecycleProvider<Lifecycle.Event> {

    private final io.reactivex.subjects.a<Lifecycle.Event> lifecycleSubject
            = io.reactivex.subjects.a.a();

    public static LifecycleProvider<Lifecycle.Event> from(LifecycleOwner lifecycleOwner) {
        return new RxLifecycleUtil(lifecycleOwner);
    }

    private RxLifecycleUtil(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().a(this);
    }

    @ae
    @Override
    @j
    public z<Lifecycle.Event> a() {
        return lifecycleSubject.v();
    }

    @ae
    @Override
    @j
    public <T> LifecycleTransformer<T> bindUntilEvent(@ae Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @ae
    @Override
    @j
    public <T> LifecycleTransformer<T> b() {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, Lifecycle.Event.ON_DESTROY);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
        lifecycleSubject.a_(event);
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.getLifecycle().b(this);
        }
    }
}
