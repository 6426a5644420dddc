/*
 * Calls dataManager.setLoginPoint for a user in a company; company id and open id go into one
 * LoginPointRequest, and the reply is typed as SetMessageReadResponse, the type the other
 * set-style use cases here also return.
 */
package com.http.useCase;

import com.http.request.LoginPointRequest;
import com.http.response.SetMessageReadResponse;

import rx.Observable;

public class LoginPointUseCase extends BaseUseCase<SetMessageReadResponse> {
    private LoginPointRequest request = new LoginPointRequest();

    public void setCompanyId(String companyId) {
        request.setCompanyId(companyId);
    }

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    @Override
    protected Observable<SetMessageReadResponse> buildUseCaseObservable() {
        return dataManager.setLoginPoint(request);
    }
}
