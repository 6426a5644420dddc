/*
 * Resets a password: the caller supplies a UserPassword, which setUserPassword hands to one
 * ResetPasswordRequest, and buildUseCaseObservable passes that request to
 * dataManager.resetPassword for a ResetPasswordResponse.
 */
package com.http.useCase;

import com.http.request.ResetPasswordRequest;
import com.http.request.UserPassword;
import com.http.response.ResetPasswordResponse;

import rx.Observable;

public class ResetPasswordUseCase extends BaseUseCase<ResetPasswordResponse> {
    ResetPasswordRequest request = new ResetPasswordRequest();

    public void setUserPassword(UserPassword userPassword) {
        request.setUserPassword(userPassword);
    }

    @Override
    protected Observable<ResetPasswordResponse> buildUseCaseObservable() {
        return dataManager.resetPassword(request);
    }
}
