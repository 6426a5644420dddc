/*
 * Fetches home news for an access path: setAccessPath writes into one HomeNewsRequest, which
 * buildUseCaseObservable passes to dataManager.getHomeNewsUsecase; the result is untyped.
 */
package com.http.useCase;

import com.http.request.HomeNewsRequest;

import rx.Observable;

public class HomeNewsUseCase extends BaseUseCase {

    private HomeNewsRequest request;

    public HomeNewsUseCase() {
        request = new HomeNewsRequest();
    }

    public void setAccessPath(String accessPath) {
        request.setAccessPath(accessPath);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getHomeNewsUsecase(request);
    }


}
