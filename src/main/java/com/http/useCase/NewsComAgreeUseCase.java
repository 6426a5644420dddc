package com.http.useCase;

import com.http.request.NewsComAgreeRequest;

import unnamed.Call2;

public class NewsComAgreeUseCase extends BaseUseCase {
    private NewsComAgreeRequest newsComAgreeRequest = new NewsComAgreeRequest();

    /**
     * The id is the only field sent; set it before executing.
     */
    public void setId(String id) {
        newsComAgreeRequest.setId(id);
    }

    @Override
    protected Call2 buildUseCaseObservable() {
        return dataManager.getNewsComAgree(newsComAgreeRequest);
    }
}
