/*
 * A flat summary of a meeting record in which every value, including the attendance count and the
 * meeting id, is kept as a String, with one getter and setter per field and no logic.
 */
package com.chinamobile.qt.entity;

public class MeetingRecordEntity {

    /**
     * A single string for when the meeting was held, unlike the details response, which splits
     * this into start, end and date.
     */
    private String holdMeetingTime;
    private String meetingNoticeName;
    private String meetingType;
    private String meetingTopics;
    private String meetingOrgName;
    /**
     * Absent and present attendees are each one string, not a list; no splitting happens here.
     */
    private String notAttendName;
    private String actualAttendName;
    private String meetingContent;
    private String meetingDecision;
    /**
     * A String here, whereas MeetingRecordDetailsResponse.ContentBean holds shouldAttendNum as an
     * int, so copying between them needs parsing or formatting, and a non-numeric value would fail
     * to parse.
     */
    private String shouldAttendNum;
    /**
     * Also a String, while the details response uses an int meetingId, so compare the two as text
     * or convert first.
     */
    private String meetingId;

    public String getHoldMeetingTime() {
        return holdMeetingTime;
    }

    public void setHoldMeetingTime(String holdMeetingTime) {
        this.holdMeetingTime = holdMeetingTime;
    }

    public String getMeetingNoticeName() {
        return meetingNoticeName;
    }

    public void setMeetingNoticeName(String meetingNoticeName) {
        this.meetingNoticeName = meetingNoticeName;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingTopics() {
        return meetingTopics;
    }

    public void setMeetingTopics(String meetingTopics) {
        this.meetingTopics = meetingTopics;
    }

    public String getMeetingOrgName() {
        return meetingOrgName;
    }

    public void setMeetingOrgName(String meetingOrgName) {
        this.meetingOrgName = meetingOrgName;
    }

    public String getNotAttendName() {
        return notAttendName;
    }

    public void setNotAttendName(String notAttendName) {
        this.notAttendName = notAttendName;
    }

    public String getActualAttendName() {
        return actualAttendName;
    }

    public void setActualAttendName(String actualAttendName) {
        this.actualAttendName = actualAttendName;
    }

    public String getMeetingContent() {
        return meetingContent;
    }

    public void setMeetingContent(String meetingContent) {
        this.meetingContent = meetingContent;
    }

    public String getMeetingDecision() {
        return meetingDecision;
    }

    public void setMeetingDecision(String meetingDecision) {
        this.meetingDecision = meetingDecision;
    }

    public String getShouldAttendNum() {
        return shouldAttendNum;
    }

    public void setShouldAttendNum(String shouldAttendNum) {
        this.shouldAttendNum = shouldAttendNum;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
