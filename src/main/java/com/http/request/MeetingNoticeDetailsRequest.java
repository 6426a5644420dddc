/*
 * Wraps one string, noticeId, which is null until set.
 */
package com.http.request;

/**
 * Notice id for the meeting notice details.
 */
public class MeetingNoticeDetailsRequest extends BaseRequest {

    private String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
