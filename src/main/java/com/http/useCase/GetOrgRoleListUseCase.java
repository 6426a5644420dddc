/*
 * Fetches the organisation role list for one user as an OrgRoleListResponse, keyed only by the
 * open id placed in its request, which buildUseCaseObservable passes to
 * dataManager.getOrgRoleList.
 */
package com.http.useCase;

import com.http.request.GetOrgRoleListRequest;
import com.http.response.OrgRoleListResponse;

import rx.Observable;

public class GetOrgRoleListUseCase extends BaseUseCase<OrgRoleListResponse> {
    private GetOrgRoleListRequest request = new GetOrgRoleListRequest();

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    @Override
    protected Observable<OrgRoleListResponse> buildUseCaseObservable() {
        return dataManager.getOrgRoleList(request);
    }
}
