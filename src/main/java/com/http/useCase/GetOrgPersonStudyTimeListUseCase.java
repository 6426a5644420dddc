/*
 * Requests the per-person study time list for an organisation, paged, as a
 * CourseStudyOrderResponse; it reuses GetPointUseOrgCodeRequest and hands it to
 * dataManager.getOrgPersonStudyTimeList.
 */
package com.http.useCase;

import com.http.request.GetPointUseOrgCodeRequest;
import com.http.response.CourseStudyOrderResponse;

import rx.Observable;

public class GetOrgPersonStudyTimeListUseCase extends BaseUseCase<CourseStudyOrderResponse> {

    /**
     * Not reset between builds; org code, page number and page size keep their last values until a
     * setter overwrites them.
     */
    private GetPointUseOrgCodeRequest request=new GetPointUseOrgCodeRequest();


    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }

    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }


    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }



    @Override
    protected Observable<CourseStudyOrderResponse> buildUseCaseObservable() {
        return dataManager.getOrgPersonStudyTimeList(request);
    }


}
