/*
 * Fetches one page of a user's point history via DataManager.getHistoryPointList, keyed by openId,
 * with a page number and page size.
 */
package com.http.useCase;

import com.http.request.GetHistoryPointRequest;
import com.http.response.HistoryPointListResponse;

import rx.Observable;

//(获取用户历史积分)
public class GetHistoryPointUseCase extends BaseUseCase<HistoryPointListResponse> {
    /**
     * No paging defaults are applied, so all three setters run before the first execute.
     */
    private GetHistoryPointRequest request = new GetHistoryPointRequest();
    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    @Override
    protected Observable<HistoryPointListResponse> buildUseCaseObservable() {
        return this.dataManager.getHistoryPointList(this.request);
    }
}
