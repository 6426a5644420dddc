/*
 * Fetches user info through dataManager.getUserInfo; it takes no parameters and the result is
 * untyped.
 */
package com.http.useCase;

import rx.Observable;

public class UserInfoUseCase extends BaseUseCase {

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getUserInfo();
    }


}
