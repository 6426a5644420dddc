/*
 * Fetches a page of meeting records for a user via DataManager.getMeetingRecord, using the openId,
 * page number and page size.
 */
package com.http.useCase;

import com.http.request.MeetingRecordRequest;
import com.http.response.MeetingRecordResponse;

import rx.Observable;

//学习地图记录
public class GetMeetingRecordUseCase extends BaseUseCase<MeetingRecordResponse> {
     /**
      * No defaults are set, so an execute before the setters sends the request's initial values.
      */
     private MeetingRecordRequest request=new MeetingRecordRequest();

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
    protected Observable<MeetingRecordResponse> buildUseCaseObservable() {
        return this.dataManager.getMeetingRecord(this.request);
    }
}
