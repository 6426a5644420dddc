/*
 * Fetches a paged party-work news list for one channel as a PartyWorkListResponse; channel id and
 * paging go into one GetPartyWorkNewsListRequest, which buildUseCaseObservable passes to
 * dataManager.getPartyWorkNewsList.
 */
package com.http.useCase;

import com.http.request.GetPartyWorkNewsListRequest;
import com.http.response.PartyWorkListResponse;

import rx.Observable;

public class GetPartyWorkListUseCase extends BaseUseCase<PartyWorkListResponse> {

    /**
     * Reused across builds, so moving to another page of the same channel needs only setPageNum.
     */
    private GetPartyWorkNewsListRequest request = new GetPartyWorkNewsListRequest();

    public void setChannelId(String channelId) {
        request.setChannelId(channelId);
    }

    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }

    @Override
    protected Observable<PartyWorkListResponse> buildUseCaseObservable() {
        return dataManager.getPartyWorkNewsList(request);
    }
}
