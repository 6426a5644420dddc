package com.http.useCase;

import com.http.response.SetMessageReadResponse;

import unnamed.cfr;

//校验密码设置
public class CheckPasswordUseCase extends BaseUseCase<SetMessageReadResponse> {
    /**
     * Takes no parameters, so nothing has to be set before execute.
     */
    @Override
    protected cfr<SetMessageReadResponse> buildUseCaseObservable() {
        return this.dataManager.checkPassword();
    }
}
