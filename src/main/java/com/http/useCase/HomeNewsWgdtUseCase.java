/*
 * Fetches the Wgdt home news through dataManager.getHomeNewsWgdtUsecase, passing a HomeNewsRequest
 * that has no setters here, so only its constructed state is passed.
 */
package com.http.useCase;

import com.http.request.HomeNewsRequest;

import rx.Observable;

public class HomeNewsWgdtUseCase extends BaseUseCase {

    private HomeNewsRequest request;

    public HomeNewsWgdtUseCase() {
        request = new HomeNewsRequest();
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getHomeNewsWgdtUsecase(request);
    }
}
