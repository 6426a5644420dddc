/*
 * Requests the per-person platform point list for an organisation, paged, as a
 * PersonPointResponse; the setters fill one GetPointUseOrgCodeRequest, which
 * buildUseCaseObservable passes to dataManager.getOrgPersonPlatformPointList.
 */
package com.http.useCase;

import com.http.request.GetPointUseOrgCodeRequest;
import com.http.response.PersonPointResponse;

import rx.Observable;

public class GetOrgPersonPlatformPointListUseCase  extends BaseUseCase<PersonPointResponse> {
    /**
     * The study-time use case uses the same request type, but each use case instance creates and
     * owns its own request.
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
    protected Observable<PersonPointResponse> buildUseCaseObservable() {
        return dataManager.getOrgPersonPlatformPointList(request);
    }

}
