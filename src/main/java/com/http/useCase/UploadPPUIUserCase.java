/*
 * Uploads user info with a privacy version: setUserInfo fills all five fields of one
 * PPUserInfoRequest at once, and buildUseCaseObservable passes it to dataManager.uploadPPUserInfo,
 * returning a BaseResponse.
 */
package com.http.useCase;

import com.http.request.PPUserInfoRequest;
import com.http.response.BaseResponse;

import rx.Observable;

public class UploadPPUIUserCase extends BaseUseCase<BaseResponse> {
    private PPUserInfoRequest request = new PPUserInfoRequest();

    /**
     * The last parameter, priVersion, goes to the request's app privacy version.
     */
    public void setUserInfo(String companyId, String openId, String uniqueId, String userName, String priVersion) {
        request.setAppPrivacyVersion(priVersion);
        request.setCompanyId(companyId);
        request.setOpenId(openId);
        request.setUniqueId(uniqueId);
        request.setUserName(userName);

    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        return dataManager.uploadPPUserInfo(request);
    }
}
