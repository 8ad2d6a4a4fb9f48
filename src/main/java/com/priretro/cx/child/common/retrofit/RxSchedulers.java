/*
 * Supplies a transformer for compose(): the subscription, and so the network call, runs on the io
 * pool, and every item, error and completion is delivered on the Android main thread.
 */
package com.priretro.cx.child.common.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换: requests run on the io scheduler, results arrive on the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> transformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // observeOn only affects operators chained after compose(), so callers should add
                // UI work downstream.
                return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
