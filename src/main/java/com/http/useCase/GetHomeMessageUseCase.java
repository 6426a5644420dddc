/*
 * Requests a page of home message data from DataManager.getHomeMeassge. It differs from the list
 * variant only in its request type and DataManager method.
 */
package com.http.useCase;

import com.http.request.GetHomeMessageRequest;
import com.http.response.HomeMessageResponse;

import rx.Observable;

//获取主页消息阅读推送
public class GetHomeMessageUseCase extends BaseUseCase<HomeMessageResponse> {
     /**
      * The paging fields have no default here.
      */
     private GetHomeMessageRequest request=new GetHomeMessageRequest();

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    @Override
    protected Observable<HomeMessageResponse> buildUseCaseObservable() {
        return this.dataManager.getHomeMeassge(this.request);
    }

}
