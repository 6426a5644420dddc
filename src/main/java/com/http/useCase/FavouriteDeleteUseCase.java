/*
 * Sends a list of strings and an openId in a FavouriteDeleteRequest to
 * DataManager.deleteFavouriteSucc as one request.
 */
package com.http.useCase;

import com.http.request.FavouriteDeleteRequest;
import com.http.response.FavouriteDeleteResponse;

import java.util.List;

import rx.Observable;

//移除课程收藏
public class FavouriteDeleteUseCase extends BaseUseCase<FavouriteDeleteResponse> {
     private FavouriteDeleteRequest request=new FavouriteDeleteRequest();
    /**
     * The list is passed straight to the request setter; this use case does not check it for null
     * or for being empty.
     */
    public void setList(List<String> list) {
        this.request.setList(list);
    }

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    @Override
    protected Observable<FavouriteDeleteResponse> buildUseCaseObservable() {
        return this.dataManager.deleteFavouriteSucc(this.request);
    }
}
