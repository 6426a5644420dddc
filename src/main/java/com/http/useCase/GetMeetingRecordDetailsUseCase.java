/*
 * Fetches details for one meeting record by sending its meeting id to
 * DataManager.getMeetingRecordDetails. The response type is imported from outside
 * com.http.response.
 */
package com.http.useCase;

import com.chinamobile.qt.entity.MeetingRecordDetailsResponse;
import com.http.request.MeetingRecordDetailsRequest;

import rx.Observable;

//学习地图记录详情
public class GetMeetingRecordDetailsUseCase extends BaseUseCase<MeetingRecordDetailsResponse> {
    private MeetingRecordDetailsRequest request=new MeetingRecordDetailsRequest();
    public void setMeetingId(String meetingId){
        this.request.setMeetingId(meetingId);
    }
    @Override
    protected Observable<MeetingRecordDetailsResponse> buildUseCaseObservable() {
        return this.dataManager.getMeetingRecordDetails(this.request);
    }
}
