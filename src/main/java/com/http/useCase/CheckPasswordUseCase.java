/*
 * Fetches the password-check result from DataManager.checkPassword, which takes no parameters; the
 * result is typed as SetMessageReadResponse.
 */
package com.http.useCase;

import com.http.response.SetMessageReadResponse;

import rx.Observable;

//校验密码设置
public class CheckPasswordUseCase extends BaseUseCase<SetMessageReadResponse> {
    @Override
    protected Observable<SetMessageReadResponse> buildUseCaseObservable() {
        return this.dataManager.checkPassword();
    }
}
