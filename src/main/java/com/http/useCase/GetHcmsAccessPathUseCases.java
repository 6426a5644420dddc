/*
 * Sends a company id to DataManager.getHcmsAccessPath and emits a GetHcmsAccessPathResponse.
 */
package com.http.useCase;

import com.http.request.GetHcmsAccessPathRequest;
import com.http.response.GetHcmsAccessPathResponse;

import rx.Observable;

//(获取栏目单位下的栏目资源路径者直观)
public class GetHcmsAccessPathUseCases extends BaseUseCase<GetHcmsAccessPathResponse> {
         /**
          * The only setter fills companyId; every other request field keeps its initial value.
          */
         private GetHcmsAccessPathRequest request=new  GetHcmsAccessPathRequest();

    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    @Override
    protected Observable<GetHcmsAccessPathResponse> buildUseCaseObservable() {
        return this.dataManager.getHcmsAccessPath(this.request);
    }
}
