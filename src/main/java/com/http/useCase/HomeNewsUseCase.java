package com.http.useCase;

import com.http.request.HomeNewsRequest;

import unnamed.Call2;

public class HomeNewsUseCase extends BaseUseCase {

    private HomeNewsRequest request;

    public HomeNewsUseCase() {
        request = new HomeNewsRequest();
    }

    /**
     * The access path is the only field set here.
     */
    public void setAccessPath(String accessPath) {
        request.setAccessPath(accessPath);
    }

    @Override
    protected Call2 buildUseCaseObservable() {
        return dataManager.getHomeNewsUsecase(request);
    }


}
