/*
 * Maps the notice-details reply. BaseResponse supplies the common fields, and the nested
 * ContentBean holds the notice's name, meeting type, start and end text, place and attachment.
 */
package com.chinamobile.qt.entity;

import com.http.response.BaseResponse;

/**
 * Carries one meeting notice's details in content. The rest of the response comes from
 * BaseResponse.
 */
public class MeetingNoticeDetailsResponse extends BaseResponse {

    /**
     * Stays null when the reply has no content object.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * meetingTypeId 1 to 4 picks the meeting type name; other values show none.
     */
    public static class ContentBean {

        private String noticeName;
        /**
         * This is a plain int, so a reply without meetingTypeId leaves it 0. That falls outside 1
         * to 4, so no type name is shown.
         */
        private int meetingTypeId;
        /**
         * The times arrive already formatted as strings; nothing here parses or checks them.
         */
        private String meetingStartTimeStr;
        private String meetingEndTimeStr;
        private String noticePlace;
        /**
         * The file name and the path are set independently, and nothing here keeps them
         * consistent.
         */
        private String attachmentFilename;
        private String attachmentPath;

        public String getNoticeName() {
            return noticeName;
        }

        public void setNoticeName(String noticeName) {
            this.noticeName = noticeName;
        }

        public int getMeetingTypeId() {
            return meetingTypeId;
        }

        public void setMeetingTypeId(int meetingTypeId) {
            this.meetingTypeId = meetingTypeId;
        }

        public String getMeetingStartTimeStr() {
            return meetingStartTimeStr;
        }

        public void setMeetingStartTimeStr(String meetingStartTimeStr) {
            this.meetingStartTimeStr = meetingStartTimeStr;
        }

        public String getMeetingEndTimeStr() {
            return meetingEndTimeStr;
        }

        public void setMeetingEndTimeStr(String meetingEndTimeStr) {
            this.meetingEndTimeStr = meetingEndTimeStr;
        }

        public String getNoticePlace() {
            return noticePlace;
        }

        public void setNoticePlace(String noticePlace) {
            this.noticePlace = noticePlace;
        }

        public String getAttachmentFilename() {
            return attachmentFilename;
        }

        public void setAttachmentFilename(String attachmentFilename) {
            this.attachmentFilename = attachmentFilename;
        }

        public String getAttachmentPath() {
            return attachmentPath;
        }

        public void setAttachmentPath(String attachmentPath) {
            this.attachmentPath = attachmentPath;
        }
    }
}
