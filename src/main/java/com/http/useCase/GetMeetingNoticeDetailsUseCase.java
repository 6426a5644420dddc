/*
 * Fetches details for one notice by passing its id in a MeetingNoticeDetailsRequest to
 * DataManager.getMeetingNoticeDetails. The response type lives outside com.http.response.
 */
package com.http.useCase;

import com.chinamobile.qt.entity.MeetingNoticeDetailsResponse;
import com.http.request.MeetingNoticeDetailsRequest;

import rx.Observable;

//学习地图详情
public class GetMeetingNoticeDetailsUseCase extends BaseUseCase<MeetingNoticeDetailsResponse> {
    private MeetingNoticeDetailsRequest request=new MeetingNoticeDetailsRequest();
    public void setNoticeId(String id){
        this.request.setNoticeId(id);
    }
    @Override
    protected Observable<MeetingNoticeDetailsResponse> buildUseCaseObservable() {
        return this.dataManager.getMeetingNoticeDetails(this.request);
    }
}
