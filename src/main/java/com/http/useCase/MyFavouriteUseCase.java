/*
 * Fetches a user's favourites as a MyFavouriteResponse by passing a MyFavouriteRequest that holds
 * only the open id to dataManager.getMyFavourite.
 */
package com.http.useCase;

import com.http.request.MyFavouriteRequest;
import com.http.response.MyFavouriteResponse;

import rx.Observable;

public class MyFavouriteUseCase extends BaseUseCase<MyFavouriteResponse> {
    MyFavouriteRequest request = new MyFavouriteRequest();

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    @Override
    protected Observable<MyFavouriteResponse> buildUseCaseObservable() {
        return dataManager.getMyFavourite(request);
    }
}
