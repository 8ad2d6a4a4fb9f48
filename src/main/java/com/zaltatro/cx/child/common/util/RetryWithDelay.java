/*
 * Serves as the handler for RxJava's retryWhen: each upstream error is mapped to a timer, so the
 * source is resubscribed after retryDelay. Once the retry limit is used up, the error is passed on
 * and the chain ends with it.
 */
package com.zaltatro.cx.child.common.util;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Retry with delay
 */
public class RetryWithDelay implements io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>> {
    private int maxRetries;
    private int retryDelay;
    /**
     * Only ever incremented and never reset, so one instance allows maxRetries retries in total,
     * shared by every subscription that uses it.
     */
    private int retryCount;
    private TimeUnit timeUnit;

    public RetryWithDelay(int maxRetries, int retryDelay, TimeUnit timeUnit) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.timeUnit = timeUnit;
    }

    /**
     * Emits a delayed signal for each error until the retry limit is reached, then passes the error on.
     */
    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        return errors.flatMap(new io.reactivex.functions.Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // With maxRetries = 2, errors one and two give counts 1 and 2, both below 3, so
                // both retry. Error three gives count 3 and is emitted. A maxRetries of 0 retries
                // nothing.
                if (++retryCount < maxRetries + 1) {
                    return Observable.timer(retryDelay, timeUnit);
                }
                return Observable.error(throwable);
            }
        });
    }
}
