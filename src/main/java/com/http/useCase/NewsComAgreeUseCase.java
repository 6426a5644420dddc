/*
 * Calls dataManager.getNewsComAgree with a NewsComAgreeRequest holding a single id set through
 * setId; the result is untyped.
 */
package com.http.useCase;

import com.http.request.NewsComAgreeRequest;

import rx.Observable;

public class NewsComAgreeUseCase extends BaseUseCase {
    private NewsComAgreeRequest newsComAgreeRequest = new NewsComAgreeRequest();

    public void setId(String id) {
        newsComAgreeRequest.setId(id);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getNewsComAgree(newsComAgreeRequest);
    }
}
