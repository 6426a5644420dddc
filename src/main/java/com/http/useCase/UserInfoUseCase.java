package com.http.useCase;

import unnamed.Call2;

/**
 * Takes no input; each build issues the same getUserInfo call.
 */
public class UserInfoUseCase extends BaseUseCase {

    @Override
    protected Call2 buildUseCaseObservable() {
        return dataManager.getUserInfo();
    }


}
