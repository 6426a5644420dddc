/*
 * Fetches an organisation's leader list as OrgInfoEntity items by filling one GetOrgLeaderRequest
 * with org code and paging, then passing it to dataManager.getOrgLeader.
 */
package com.http.useCase;

import com.chinamobile.qt.entity.OrgInfoEntity;
import com.http.request.GetOrgLeaderRequest;

import java.util.List;

import rx.Observable;

public class GetOrgLeaderUseCase extends BaseUseCase<List<OrgInfoEntity>> {

    /**
     * A single request shared by all setters; its values persist across builds until a setter
     * overwrites them.
     */
    private GetOrgLeaderRequest request = new GetOrgLeaderRequest();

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
        return dataManager.getOrgLeader(request);
    }
}
