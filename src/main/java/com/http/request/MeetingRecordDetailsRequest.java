/*
 * Wraps one string, meetingId, which is null until set.
 */
package com.http.request;

/**
 * Meeting id for the meeting record details.
 */
public class MeetingRecordDetailsRequest extends BaseRequest {

    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
