package com.http.useCase;

import com.http.request.HomeNewsRequest;

import unnamed.Call2;

/**
 * Sends its HomeNewsRequest with no fields set by this class.
 */
public class HomeNewsSzywUseCase extends BaseUseCase {

    private HomeNewsRequest request;

    public HomeNewsSzywUseCase() {
        request = new HomeNewsRequest();
    }

    @Override
    protected Call2 buildUseCaseObservable() {
        return dataManager.getHomeNewsSzywUsecase(request);
    }
}
