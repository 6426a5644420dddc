/*
 * Fetches a list of HomeNewsZRResponse items from DataManager.getHomeNewsZR, which takes no
 * parameters.
 */
package com.http.useCase;

import com.http.response.HomeNewsZRResponse;

import java.util.List;

import rx.Observable;

//获取主页列表数据
public class GetHomeNewsZRUseCase extends BaseUseCase<List<HomeNewsZRResponse>> {
    @Override
    protected Observable<List<HomeNewsZRResponse>> buildUseCaseObservable() {
        return this.dataManager.getHomeNewsZR();
    }
}
