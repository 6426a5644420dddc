/*
 * Fetches the Szyw home news through dataManager.getHomeNewsSzywUsecase, passing a HomeNewsRequest
 * that no setter here fills, so it goes out as constructed.
 */
package com.http.useCase;

import com.http.request.HomeNewsRequest;

import rx.Observable;

public class HomeNewsSzywUseCase extends BaseUseCase {

    private HomeNewsRequest request;

    public HomeNewsSzywUseCase() {
        request = new HomeNewsRequest();
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getHomeNewsSzywUsecase(request);
    }
}
