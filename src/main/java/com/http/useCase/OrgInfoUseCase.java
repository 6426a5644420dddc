package com.http.useCase;

import com.http.request.OrgInfoRequest;
import com.http.response.OrgInfoResponse;

import unnamed.Call2;

public class OrgInfoUseCase extends BaseUseCase<OrgInfoResponse> {

    /**
     * Package-private request. The org code is its only input and is set through setOrgCode.
     */
    OrgInfoRequest request = new OrgInfoRequest();

    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }

    @Override
    protected Call2<OrgInfoResponse> buildUseCaseObservable() {
        return dataManager.getOrgInfo(request);
    }
}
