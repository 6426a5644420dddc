package com.http.useCase;

import com.http.DataManager;
import com.http.NetErrorRetry;

import unnamed.cfr;
import unnamed.cfy;
import unnamed.cfz;
import unnamed.cgf;
import unnamed.csp;
import unnamed.ctf;

/**
 * Subclasses only build the source. execute adds the shared chain to it and keeps each resulting
 * subscription in one holder.
 */
public abstract class BaseUseCase<T> {
    protected DataManager dataManager=DataManager.getInstance();
    private final ctf subscriptions = new ctf();
    protected abstract cfr<T> buildUseCaseObservable();

    public void execute(cfy<T> UseCaseSubscriber){
        cfz subscription=this.buildUseCaseObservable()
                .z(new NetErrorRetry(3,3))
                .d(csp.e())
                .a(cgf.a())
                .b(UseCaseSubscriber);
        this.subscriptions.a(subscription);
    }

    /**
     * A repeat call skips unsubscribe once subscriptions already report being unsubscribed.
     */
    public void unsubscribe() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
