/*
 * Because onError is a no-op, an error is seen only by a subclass that overrides onError;
 * otherwise it is dropped.
 */
package com.http;

import rx.Subscriber;

/**
 * 请求回调的默认实现：三个回调都什么也不做，调用方只覆写需要的那些
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
