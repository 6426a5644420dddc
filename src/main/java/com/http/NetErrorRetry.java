package com.http;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import unnamed.Call2;
import unnamed.ResultTransformer;

/**
 * 连接失败或超时时按间隔重试
 */

public class NetErrorRetry implements ResultTransformer<Call2<? extends Throwable>, Call2<?>> {
    /**
     * Delay between retries, in seconds.
     */
    private int mInterval;

    private int retryTimes;

    public NetErrorRetry(int interval, int retTimes) {
        this.mInterval = interval;
        this.retryTimes = retTimes;
    }

    /**
     * Shared by every error this instance sees and never reset, so one instance's retry budget is
     * used up only once.
     */
    int retryCount = 0;

    @Override
    public Call2<?> call(Call2<? extends Throwable> errors) {
        return errors.flatMap(new ResultTransformer<Throwable, Call2<?>>() {
            @Override
            public Call2<?> call(Throwable throwable) {
                // An unknown host is never retried.
                if (throwable instanceof UnknownHostException) {
                    return Call2.error(throwable);
                }
                if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException) {
                    // Pre-increment: retTimes 3 allows two retries, and the third failure is
                    // passed on.
                    if (++retryCount < retryTimes) {
                        return Call2.timer(mInterval, TimeUnit.SECONDS);
                    } else {
                        return Call2.error(throwable);
                    }
                }
                // Any other error is passed on unchanged.
                return Call2.error(throwable);
            }
        });
    }
}
