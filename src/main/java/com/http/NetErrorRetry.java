/*
 * Decides, for each error of a failing stream, whether to wait and try again or to pass the error
 * on. It is shaped for RxJava's retryWhen, where an item from the returned stream resubscribes and
 * an error ends the sequence. Connection failures and timeouts wait mInterval seconds until the
 * attempt limit is reached; every other error, unknown host included, ends the stream at once.
 */
package com.http;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 连接失败或超时时按间隔重试
 */

public class NetErrorRetry implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int mInterval;

    private int retryTimes;

    public NetErrorRetry(int interval, int retryTimes) {
        this.mInterval = interval;
        this.retryTimes = retryTimes;
    }

    /**
     * Shared by every error stream this instance handles; it is only ever incremented.
     */
    int retryCount = 0;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // An unresolved host fails immediately and uses up no retry.
                if (throwable instanceof UnknownHostException) {
                    return Observable.error(throwable);
                }
                if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException) {
                    // Pre-increment: retryTimes 3 allows two retries, and the third failure is
                    // passed on.
                    if (++retryCount < retryTimes) {
                        return Observable.timer(mInterval, TimeUnit.SECONDS);
                    } else {
                        return Observable.error(throwable);
                    }
                }
                return Observable.error(throwable);
            }
        });
    }
}
