/*
 * Fetches an organisation's activity list as OrgInfoEntity items: callers fill one
 * GetOrgActivitiesRequest through the setters, then buildUseCaseObservable hands that request to
 * dataManager.getOrgActivities.
 */
package com.http.useCase;

import com.chinamobile.qt.entity.OrgInfoEntity;
import com.http.request.GetOrgActivitiesRequest;

import java.util.List;

import rx.Observable;

public class GetOrgActivitiesUseCase extends BaseUseCase<List<OrgInfoEntity>> {
    /**
     * Created once and never replaced, so every setter writes into the same request and each build
     * passes whatever values were last set.
     */
    private GetOrgActivitiesRequest request = new GetOrgActivitiesRequest();

    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }

    public void setDisplayRule(int displayRule) {
        request.setDisplayRule(displayRule);
    }

    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }

    @Override
    protected Observable<List<OrgInfoEntity>> buildUseCaseObservable() {
        return dataManager.getOrgActivities(request);
    }
}
