/*
 * Fetches member info for a company department through DataManager.getMemberInfo.
 */
package com.http.useCase;

import com.http.request.MemberInfoRequest;
import com.http.response.MemberInfoResponse;

import rx.Observable;

public class GetMemberInfoUseCase extends BaseUseCase<MemberInfoResponse> {
    private MemberInfoRequest request=new MemberInfoRequest();
    /**
     * Both ids are set together in one call, so neither can be changed on its own.
     */
    public void setCompanyIdAndDepartId(String companyId,String departId){
        this.request.setCompanyId(companyId);
        this.request.setDepartmentId(departId);
    }
    @Override
    protected Observable<MemberInfoResponse> buildUseCaseObservable() {
        return this.dataManager.getMemberInfo(this.request);
    }
}
