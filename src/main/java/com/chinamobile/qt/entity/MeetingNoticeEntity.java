/*
 * Holds one meeting notice for the list. Every field, including the times and the duration, is a
 * String set through a setter after default construction.
 */
package com.chinamobile.qt.entity;

/**
 * One meeting notice row of MeetingNoticeFragment. state "1" means the meeting has ended.
 */
public class MeetingNoticeEntity {

    private String noticeId;
    private String meetingName;
    private String startTime;
    private String endTime;
    private String location;
    /**
     * Compared as text, so only the exact string "1" counts as ended; null or any other value does
     * not.
     */
    private String state;
    /**
     * Kept apart from startTime and endTime, and nothing here keeps the three consistent.
     */
    private String duration;
    private String meetingStyle;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMeetingStyle() {
        return meetingStyle;
    }

    public void setMeetingStyle(String meetingStyle) {
        this.meetingStyle = meetingStyle;
    }
}
