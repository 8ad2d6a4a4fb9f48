/*
 * Adds a login redirect on token invalidation, holding the Context through a WeakReference so a
 * pending request does not keep it alive.
 */
package com.priretro.cx.child.common.retrofit.callback;

import android.content.Context;

import com.zaltatro.cx.child.common.util.Navigator;

import java.lang.ref.WeakReference;

/**
 * Class wraps the Context
 */
public abstract class ContextObserver<T> extends BaseObserver<T> {

    private WeakReference<Context> contextRef;

    public ContextObserver(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected void onTokenInvalid() {
        super.onTokenInvalid();
        // If the Context has already been collected, no navigation happens.
        if (contextRef != null && contextRef.get() != null) {
            Navigator.startLogin(contextRef.get());
        }
    }
}
