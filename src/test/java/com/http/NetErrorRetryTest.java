/*
 * Counts how often NetErrorRetry lets a source that always throws run again. Each run happens
 * under retryWhen with NetErrorRetry(0, 3). A ConnectException is tried three times in all, while
 * UnknownHostException and unrelated errors are tried only once.
 */
package com.http;

import static org.junit.Assert.assertEquals;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class NetErrorRetryTest {

    private static int attemptsUntilFailure(final Exception error) {
        final AtomicInteger attempts = new AtomicInteger();
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // fromCallable runs call again on every resubscription. The counter therefore holds the
        // first try plus each retry.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                attempts.incrementAndGet();
                throw error;
            }
        }).retryWhen(new NetErrorRetry(0, 3)).subscribe(subscriber);
        // This waits for the error that ends the stream. assertError then checks that the thrown
        // instance itself is passed on once retrying stops.
        subscriber.awaitTerminalEvent();
        subscriber.assertError(error);
        return attempts.get();
    }

    @Test
    public void connectionFailuresAreRetriedTwiceThenPassedOn() {
        assertEquals(3, attemptsUntilFailure(new ConnectException()));
    }

    @Test
    public void unknownHostAndOtherErrorsAreNotRetried() {
        assertEquals(1, attemptsUntilFailure(new UnknownHostException()));
        assertEquals(1, attemptsUntilFailure(new IllegalStateException()));
    }
}
