/*
 * Asks whether a user has collected an article, returning a HasCollectResponse; the article id and
 * open id go into one HasCollectedRequest, which is passed to dataManager.hasArticleCollected.
 */
package com.http.useCase;

import com.http.request.HasCollectedRequest;
import com.http.response.HasCollectResponse;

import rx.Observable;

public class HasArticleCollectedUseCase extends BaseUseCase<HasCollectResponse> {
    /**
     * Both ids persist between builds, so checking another article for the same user needs only
     * setCId.
     */
    private HasCollectedRequest request = new HasCollectedRequest();

    public HasArticleCollectedUseCase() {
    }

    public void setCId(String cId) {
        request.setcId(cId);
    }

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    @Override
    protected Observable<HasCollectResponse> buildUseCaseObservable() {
        return dataManager.hasArticleCollected(request);
    }
}
