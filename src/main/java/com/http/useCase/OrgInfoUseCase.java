/*
 * Fetches information for one organisation, keyed by org code, as an OrgInfoResponse by passing an
 * OrgInfoRequest to dataManager.getOrgInfo.
 */
package com.http.useCase;

import com.http.request.OrgInfoRequest;
import com.http.response.OrgInfoResponse;

import rx.Observable;

public class OrgInfoUseCase extends BaseUseCase<OrgInfoResponse> {

    OrgInfoRequest request = new OrgInfoRequest();

    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }

    @Override
    protected Observable<OrgInfoResponse> buildUseCaseObservable() {
        return dataManager.getOrgInfo(request);
    }
}
