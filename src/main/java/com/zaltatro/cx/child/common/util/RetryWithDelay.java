package com.zaltatro.cx.child.common.util;

import io.reactivex.ae;
import io.reactivex.z;

import java.util.concurrent.TimeUnit;

/**
 * Retry with delay
 */
public class RetryWithDelay implements io.reactivex.b.h<z<Throwable>, ae<?>> {
    private int maxRetries;
    private int retryDelay;
    private int retryCount;
    private TimeUnit timeUnit;

    /**
     * retryDelay is counted in timeUnit, so passing 2 with TimeUnit.SECONDS waits two seconds
     * before each retry.
     */
    public RetryWithDelay(int maxRetries, int retryDelay, TimeUnit timeUnit) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.timeUnit = timeUnit;
    }

    /**
     * Emits a delayed signal for each error until the retry limit is reached, then passes the error on.
     */
    @Override
    public ae<?> a(z<Throwable> errors) throws Exception {
        return errors.j(new io.reactivex.b.h<Throwable, ae<?>>() {
            @Override
            public ae<?> a(Throwable throwable) throws Exception {
                // retryCount is never reset, so one instance allows maxRetries retries in total;
                // with maxRetries 3, errors one to three are retried and the fourth is passed on.
                if (++retryCount < maxRetries + 1) {
                    return z.b(retryDelay, timeUnit);
                }
                return z.b(throwable);
            }
        });
    }
}
