package com.http.useCase;

import com.http.response.PPolicyResponse;

import unnamed.Call2;

/**
 * Takes no input; every build issues the same getPrivatePolicy call.
 */
public class GetPrivatePolicyUseCase extends BaseUseCase<PPolicyResponse> {
    @Override
    protected Call2<PPolicyResponse> buildUseCaseObservable() {
        return dataManager.getPrivatePolicy();
    }
}
