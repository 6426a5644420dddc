/*
 * Fetches a page of notices for a user through DataManager.getMeetingNotice, sending the openId,
 * page number and page size.
 */
package com.http.useCase;

import com.http.request.MeetingNoticeRequest;
import com.http.response.MeetingNoticeResponse;

import rx.Observable;

//学习地图
public class GetMeetingNoticeUseCase extends BaseUseCase<MeetingNoticeResponse> {
      /**
       * The request is reused across executes, so paging through results means calling setPageNum
       * again before each execute.
       */
      private MeetingNoticeRequest request=new MeetingNoticeRequest();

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
    protected Observable<MeetingNoticeResponse> buildUseCaseObservable() {
        return this.dataManager.getMeetingNotice(this.request);
    }
}
