/*
 * Fetches a user's party info by passing a UserPartyInfoRequest that holds the open id to
 * dataManager.getUserPartyInfo.
 */
package com.http.useCase;

import com.http.request.UserPartyInfoRequest;
import com.http.response.UserPartyInfoResponse;

import rx.Observable;

public class UserPartyInfoUseCase extends BaseUseCase<UserPartyInfoResponse> {
    /**
     * Created together with the instance, so the empty constructor adds nothing to it.
     */
    private UserPartyInfoRequest request = new UserPartyInfoRequest();

    public UserPartyInfoUseCase() {

    }

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }


    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getUserPartyInfo(request);
    }

}
