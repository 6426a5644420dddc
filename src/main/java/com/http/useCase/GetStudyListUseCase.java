/*
 * Fetches the study list for a company channel and user as a GetStudyListResponse, passing one
 * GetStudyListRequest to dataManager.getStudyList.
 */
package com.http.useCase;

import com.http.request.GetStudyListRequest;
import com.http.response.GetStudyListResponse;

import rx.Observable;

public class GetStudyListUseCase extends BaseUseCase<GetStudyListResponse> {
    private GetStudyListRequest request;

    public GetStudyListUseCase() {
        request = new GetStudyListRequest();
    }

    /**
     * Sets the open id as well as the two ids the method name mentions.
     */
    public void setCompanyIdAndChannelID(String companyId, String channelId, String openId) {
        request.setCompanyId(companyId);
        request.setChannelId(channelId);
        request.setOpenId(openId);
    }


    @Override
    protected Observable<GetStudyListResponse> buildUseCaseObservable() {
        return dataManager.getStudyList(request);
    }
}
