/*
 * Fetches an organisation's party information as OrgInfoEntity items; the setters fill one
 * GetOrgPartRequest and buildUseCaseObservable passes it to dataManager.getOrgPartyInfo.
 */
package com.http.useCase;

import com.chinamobile.qt.entity.OrgInfoEntity;
import com.http.request.GetOrgPartRequest;

import java.util.List;

import rx.Observable;

public class GetOrgPartiesUseCase extends BaseUseCase<List<OrgInfoEntity>> {
    /**
     * Held for the life of the use case, so an org code and paging set once are reused by every
     * later build.
     */
    private GetOrgPartRequest request = new GetOrgPartRequest();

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
    protected Observable<List<OrgInfoEntity>> buildUseCaseObservable() {
        return dataManager.getOrgPartyInfo(request);
    }
}
