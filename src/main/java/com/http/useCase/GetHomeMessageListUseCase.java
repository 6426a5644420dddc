/*
 * Requests a page of home message list data from DataManager.getHomeMeassgeList, using only a page
 * number and page size.
 */
package com.http.useCase;

import com.http.request.GetHomeMessageListRequest;
import com.http.response.HomeMessageResponse;

import rx.Observable;

//获取首页消息阅读列表
public class GetHomeMessageListUseCase extends BaseUseCase<HomeMessageResponse> {
      /**
       * No user or company id is set on this request; paging is the only thing a caller can
       * configure.
       */
      private GetHomeMessageListRequest request=new GetHomeMessageListRequest();

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    @Override
    protected Observable<HomeMessageResponse> buildUseCaseObservable() {
        return this.dataManager.getHomeMeassgeList(this.request);
    }

}
