/*
 * Holds the details of one meeting record. On top of whatever BaseResponse carries, it nests a
 * single ContentBean with the meeting's identity, type, organisation, times, attendance, content,
 * decisions, attachment and audit fields. ContentBean is plain data with one getter and setter per
 * field and no logic, so any formatting or checks between related fields happen elsewhere.
 */
package com.chinamobile.qt.entity;

import com.http.response.BaseResponse;

public class MeetingRecordDetailsResponse extends BaseResponse {

    /**
     * Stays null until set, so readers must check it before reaching into the meeting fields.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be built on its own without an enclosing response instance.
     */
    public static class ContentBean {

        private String meetingHostName;
        private String meetingTopics;
        private String meetingTypeName;
        /**
         * A numeric id here, while MeetingRecordEntity keeps its meetingId as a String, so moving
         * a record between the two needs a conversion.
         */
        private int meetingId;
        /**
         * The start time is kept twice, as meetingStartTime and this Str variant, both plain
         * strings; nothing here derives one from the other, and the same pairing holds for the end
         * time and the created time.
         */
        private String meetingStartTimeStr;
        /**
         * orgId is numeric while orgCode and orgName are strings; the three are set independently
         * and never checked against each other.
         */
        private int orgId;
        /**
         * A primitive boolean, so it reads false when never set; its accessors are isIsSecret and
         * setIsSecret because the field name already starts with "is".
         */
        private boolean isSecret;
        private String meetingStartTime;
        private String orgCode;
        /**
         * meetingDate is a separate string from the start and end times and is not compared with
         * them.
         */
        private String meetingDate;
        private String createdTime;
        private String meetingContent;
        /**
         * The type id and parentMeetingtypeId are ints that default to 0 when unset, kept
         * alongside the display text in meetingTypeName.
         */
        private int meetingTypeId;
        /**
         * Held as a string, not a boolean, and passed through unchanged.
         */
        private String parentOrgattend;
        /**
         * The path and the file name of the attachment are stored separately; nothing joins them
         * here.
         */
        private String attachmentPath;
        /**
         * Attendee names come as one string each, not a list, for actual attendees, absentees and
         * observers alike.
         */
        private String actualAttendName;
        private String updatedTime;
        /**
         * Unlike isSecret, isPublished and isValid, which are primitive booleans, the archive flag
         * is a String, so its getter is getIsArchive and it can be null.
         */
        private String isArchive;
        private String meetingDecision;
        private String orgName;
        /**
         * The audit fields createdBy, updatedBy, createdTime and updatedTime are all strings with
         * no parsing.
         */
        private String updatedBy;
        private String createdTimeStr;
        private boolean isPublished;
        private boolean isValid;
        private int parentMeetingtypeId;
        private String meetingRecorderName;
        private String notAttendName;
        private String meetingEndTime;
        /**
         * Both attendance counts are ints that default to 0; the class does not check that
         * actualAttendNum stays within shouldAttendNum.
         */
        private int shouldAttendNum;
        private int actualAttendNum;
        private String attachmentFilename;
        private String meetingName;
        private String meetingPlace;
        private String meetingEndTimeStr;
        private String createdBy;
        private String observerName;

        public String getMeetingHostName() {
            return meetingHostName;
        }

        public void setMeetingHostName(String meetingHostName) {
            this.meetingHostName = meetingHostName;
        }

        public String getMeetingTopics() {
            return meetingTopics;
        }

        public void setMeetingTopics(String meetingTopics) {
            this.meetingTopics = meetingTopics;
        }

        public String getMeetingTypeName() {
            return meetingTypeName;
        }

        public void setMeetingTypeName(String meetingTypeName) {
            this.meetingTypeName = meetingTypeName;
        }

        public int getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(int meetingId) {
            this.meetingId = meetingId;
        }

        public String getMeetingStartTimeStr() {
            return meetingStartTimeStr;
        }

        public void setMeetingStartTimeStr(String meetingStartTimeStr) {
            this.meetingStartTimeStr = meetingStartTimeStr;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public boolean isIsSecret() {
            return isSecret;
        }

        public void setIsSecret(boolean isSecret) {
            this.isSecret = isSecret;
        }

        public String getMeetingStartTime() {
            return meetingStartTime;
        }

        public void setMeetingStartTime(String meetingStartTime) {
            this.meetingStartTime = meetingStartTime;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getMeetingDate() {
            return meetingDate;
        }

        public void setMeetingDate(String meetingDate) {
            this.meetingDate = meetingDate;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getMeetingContent() {
            return meetingContent;
        }

        public void setMeetingContent(String meetingContent) {
            this.meetingContent = meetingContent;
        }

        public int getMeetingTypeId() {
            return meetingTypeId;
        }

        public void setMeetingTypeId(int meetingTypeId) {
            this.meetingTypeId = meetingTypeId;
        }

        public String getParentOrgattend() {
            return parentOrgattend;
        }

        public void setParentOrgattend(String parentOrgattend) {
            this.parentOrgattend = parentOrgattend;
        }

        public String getAttachmentPath() {
            return attachmentPath;
        }

        public void setAttachmentPath(String attachmentPath) {
            this.attachmentPath = attachmentPath;
        }

        public String getActualAttendName() {
            return actualAttendName;
        }

        public void setActualAttendName(String actualAttendName) {
            this.actualAttendName = actualAttendName;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getIsArchive() {
            return isArchive;
        }

        public void setIsArchive(String isArchive) {
            this.isArchive = isArchive;
        }

        public String getMeetingDecision() {
            return meetingDecision;
        }

        public void setMeetingDecision(String meetingDecision) {
            this.meetingDecision = meetingDecision;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getCreatedTimeStr() {
            return createdTimeStr;
        }

        public void setCreatedTimeStr(String createdTimeStr) {
            this.createdTimeStr = createdTimeStr;
        }

        /**
         * isIsPublished and isIsValid follow the same doubled naming as isIsSecret, and both
         * return false when the value was never set.
         */
        public boolean isIsPublished() {
            return isPublished;
        }

        public void setIsPublished(boolean isPublished) {
            this.isPublished = isPublished;
        }

        public boolean isIsValid() {
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        public int getParentMeetingtypeId() {
            return parentMeetingtypeId;
        }

        public void setParentMeetingtypeId(int parentMeetingtypeId) {
            this.parentMeetingtypeId = parentMeetingtypeId;
        }

        public String getMeetingRecorderName() {
            return meetingRecorderName;
        }

        public void setMeetingRecorderName(String meetingRecorderName) {
            this.meetingRecorderName = meetingRecorderName;
        }

        public String getNotAttendName() {
            return notAttendName;
        }

        public void setNotAttendName(String notAttendName) {
            this.notAttendName = notAttendName;
        }

        public String getMeetingEndTime() {
            return meetingEndTime;
        }

        public void setMeetingEndTime(String meetingEndTime) {
            this.meetingEndTime = meetingEndTime;
        }

        public int getShouldAttendNum() {
            return shouldAttendNum;
        }

        public void setShouldAttendNum(int shouldAttendNum) {
            this.shouldAttendNum = shouldAttendNum;
        }

        public int getActualAttendNum() {
            return actualAttendNum;
        }

        public void setActualAttendNum(int actualAttendNum) {
            this.actualAttendNum = actualAttendNum;
        }

        public String getAttachmentFilename() {
            return attachmentFilename;
        }

        public void setAttachmentFilename(String attachmentFilename) {
            this.attachmentFilename = attachmentFilename;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public String getMeetingPlace() {
            return meetingPlace;
        }

        public void setMeetingPlace(String meetingPlace) {
            this.meetingPlace = meetingPlace;
        }

        public String getMeetingEndTimeStr() {
            return meetingEndTimeStr;
        }

        public void setMeetingEndTimeStr(String meetingEndTimeStr) {
            this.meetingEndTimeStr = meetingEndTimeStr;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getObserverName() {
            return observerName;
        }

        public void setObserverName(String observerName) {
            this.observerName = observerName;
        }
    }
}
