/*
 * Fetches courses for a channel and company through DataManager.getCourseListByChannelId, using a
 * paged request whose page size starts at 10.
 */
package com.http.useCase;

import com.http.request.GetCLByChannelIdRequest;
import com.http.response.TotalCourseListResponse;

import rx.Observable;

//根据栏目ID获取课程列表
public class GetCourseListByChannelIdUseCase extends BaseUseCase<TotalCourseListResponse> {
     private GetCLByChannelIdRequest request=new GetCLByChannelIdRequest();
    /**
     * Only pageSize gets a default here. pageNum keeps the request's initial value until
     * setPageNum is called, so callers set it before the first execute.
     */
    public GetCourseListByChannelIdUseCase() {
        this.request.setPageSize(10);
    }

    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    public void setChannelId(String channelId) {
        this.request.setChannelId(channelId);
    }

    @Override
    protected Observable<TotalCourseListResponse> buildUseCaseObservable() {
        return this.dataManager.getCourseListByChannelId(this.request);
    }
}
