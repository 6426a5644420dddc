/*
 * Carries one page of held-meeting records: the BaseResponse envelope, then content with the page
 * count and the rows. A caller goes through getContent(), then getData(), and uses getPageTotal()
 * to decide on loading the next page, tracking the page number itself. Each record holds the
 * meeting's identity, time and organisation, its minutes as three text blocks, and attendance as
 * text. All members are plain getter and setter pairs that keep the references they receive.
 */
package com.http.response;

import java.util.List;

/**
 * Paged meeting records of the user (party-affairs-service meeting/appmeetingpaging).
 */
public class MeetingRecordResponse extends BaseResponse {

    /**
     * Null when the answer has no content object; check it before reaching pageTotal or data.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * One page of results: pageTotal is the number of pages, data the rows of this page.
     */
    public static class ContentBean {

        /**
         * A primitive int, so 0 when absent rather than null.
         */
        private int pageTotal;
        /**
         * Holds only the rows of this page; a caller that appends pages keeps its own combined
         * list.
         */
        private List<DataBean> data;

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One held meeting with its minutes and attendance.
         */
        public static class DataBean {

            /**
             * The only identifier on a row, so two rows with the same name and time are told apart
             * only by it.
             */
            private String meetingId;
            private String meetingName;
            /**
             * Arrives as a display name, not as a code, so no lookup is needed to show it.
             */
            private String meetingTypeName;
            private String meetingStartTimeStr;
            private String orgName;
            /**
             * Topics, content and decision are three separate free-text blocks, and any of them is
             * null when the answer leaves it out.
             */
            private String meetingTopics;
            private String meetingContent;
            private String meetingDecision;
            /**
             * A count held as text, so arithmetic needs parsing first. Integer.parseInt throws
             * NumberFormatException on null or non-digit text.
             */
            private String shouldAttendNum;
            /**
             * Attendees and absentees are each one string, not a list, so counting them means
             * splitting the text. No count of actual attendees is stored.
             */
            private String actualAttendName;
            private String notAttendName;

            public String getMeetingId() {
                return meetingId;
            }

            public void setMeetingId(String meetingId) {
                this.meetingId = meetingId;
            }

            public String getMeetingName() {
                return meetingName;
            }

            public void setMeetingName(String meetingName) {
                this.meetingName = meetingName;
            }

            public String getMeetingTypeName() {
                return meetingTypeName;
            }

            public void setMeetingTypeName(String meetingTypeName) {
                this.meetingTypeName = meetingTypeName;
            }

            public String getMeetingStartTimeStr() {
                return meetingStartTimeStr;
            }

            public void setMeetingStartTimeStr(String meetingStartTimeStr) {
                this.meetingStartTimeStr = meetingStartTimeStr;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getMeetingTopics() {
                return meetingTopics;
            }

            public void setMeetingTopics(String meetingTopics) {
                this.meetingTopics = meetingTopics;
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

            public String getActualAttendName() {
                return actualAttendName;
            }

            public void setActualAttendName(String actualAttendName) {
                this.actualAttendName = actualAttendName;
            }

            public String getNotAttendName() {
                return notAttendName;
            }

            public void setNotAttendName(String notAttendName) {
                this.notAttendName = notAttendName;
            }
        }
    }
}
