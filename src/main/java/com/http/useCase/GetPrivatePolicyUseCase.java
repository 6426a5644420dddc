/*
 * Fetches the privacy policy as a PPolicyResponse through dataManager.getPrivatePolicy; it takes
 * no parameters, so the use case holds no request.
 */
package com.http.useCase;

import com.http.response.PPolicyResponse;

import rx.Observable;

public class GetPrivatePolicyUseCase extends BaseUseCase<PPolicyResponse> {
    @Override
    protected Observable<PPolicyResponse> buildUseCaseObservable() {
        return dataManager.getPrivatePolicy();
    }
}
