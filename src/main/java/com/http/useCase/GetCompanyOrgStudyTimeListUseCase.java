/*
 * Fetches one page of study time data for a company by sending the company id, page number and
 * page size to DataManager.getCompanyOrgStudyTimeList; results are typed as
 * CourseStudyOrderResponse.
 */
package com.http.useCase;

import com.http.request.GetPointUseCompanyIdRequest;
import com.http.response.CourseStudyOrderResponse;

import rx.Observable;

//(获取公司各年新机构学习时间积分列表)
public class GetCompanyOrgStudyTimeListUseCase extends BaseUseCase<CourseStudyOrderResponse> {
    /**
     * Paging values stay in place between executes, so the caller advances pageNum to reach the
     * next page.
     */
    private GetPointUseCompanyIdRequest request = new GetPointUseCompanyIdRequest();

    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    @Override
    protected Observable<CourseStudyOrderResponse> buildUseCaseObservable() {
        return this.dataManager.getCompanyOrgStudyTimeList(this.request);
    }
}
