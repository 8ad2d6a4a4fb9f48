/*
 * Connects a LifecycleOwner's events to RxLifecycle. The constructor adds this object as an
 * observer, onEvent pushes each event into a BehaviorSubject, and the transformers end bound
 * streams when the chosen event arrives. The observer removes itself on ON_DESTROY.
 */
package com.zaltatro.cx.child.common.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.CheckResult;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;

/**
 * Lifecycle provider driven by the lifecycle events of a {@link LifecycleOwner}.
 */
public final class RxLifecycleUtil
        implements LifecycleObserver, LifecycleProvider<Lifecycle.Event> {

    /**
     * Replays the latest event to each new subscriber, so streams bound late still see the current
     * state.
     */
    private final io.reactivex.subjects.BehaviorSubject<Lifecycle.Event> lifecycleSubject
            = io.reactivex.subjects.BehaviorSubject.create();

    public static LifecycleProvider<Lifecycle.Event> from(LifecycleOwner lifecycleOwner) {
        return new RxLifecycleUtil(lifecycleOwner);
    }

    private RxLifecycleUtil(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @NonNull
    @Override
    @CheckResult
    public Observable<Lifecycle.Event> lifecycle() {
        // hide() keeps callers from casting the result back to the subject and pushing events.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends streams on ON_DESTROY, whatever event was current when they were bound.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, Lifecycle.Event.ON_DESTROY);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // ON_ANY delivers every event here, together with the event that fired.
        lifecycleSubject.onNext(event);
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregisters once the owner is destroyed, so the subject gets no more events.
            owner.getLifecycle().removeObserver(this);
        }
    }
}
