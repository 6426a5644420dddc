/*
 * Runs a stream that a subclass builds from the shared DataManager, and keeps each resulting
 * Subscription so one unsubscribe call cancels all pending calls.
 */
package com.http.useCase;

import com.http.DataManager;
import com.http.NetErrorRetry;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseUseCase<T> {
    protected DataManager dataManager=DataManager.getInstance();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    protected abstract Observable<T> buildUseCaseObservable();

    public void execute(Subscriber<T> useCaseSubscriber){
        // The Observable is rebuilt on each execute, so the values set on a subclass beforehand
        // are the ones used. retryWhen hands resubscription to NetErrorRetry, the work runs on the
        // io scheduler, and callbacks arrive on the Android main thread.
        Subscription subscription=this.buildUseCaseObservable()
                .retryWhen(new NetErrorRetry(3,3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(useCaseSubscriber);
        this.subscriptions.add(subscription);
    }

    /**
     * Cancels the subscriptions made so far; the holder stays open, so a later execute delivers again.
     */
    public void unsubscribe() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }
}
