/*
 * Requests department data from DataManager.getDepart using a company id and a department id.
 */
package com.http.useCase;

import com.http.request.DepartmentRequest;
import com.http.response.DepartmentResponse;

import rx.Observable;

//获取部门信息
public class DepartmentUseCase extends BaseUseCase<DepartmentResponse> {
      private DepartmentRequest request=new DepartmentRequest();
    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    /**
     * The parameter is named departId, but it is written to the request's departmentId field.
     */
    public void setDepartId(String departId) {
        this.request.setDepartmentId(departId);
    }

    @Override
    protected Observable<DepartmentResponse> buildUseCaseObservable() {
        return this.dataManager.getDepart(this.request);
    }
}
