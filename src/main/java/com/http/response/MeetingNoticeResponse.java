/*
 * Carries one page of meeting notices: the BaseResponse envelope, then content with the page count
 * and the rows. A caller reads getContent(), then getData() for the rows and getPageTotal() to
 * decide whether to ask for another page. The class keeps no page number of its own, so the caller
 * must track which page this is. Every value of a notice stays as text, times included, so any
 * parsing or comparison is left to the reader.
 */
package com.http.response;

import java.util.List;

/**
 * Paged meeting notices of the user (party-affairs-service notice/appnoticepaging).
 */
public class MeetingNoticeResponse extends BaseResponse {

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
         * A primitive int, so it is 0 when absent. Compared against a current page number, that
         * makes every page look past the end.
         */
        private int pageTotal;
        /**
         * Holds only this page's rows; a caller that shows several pages keeps its own combined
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
         * One meeting notice; isNoticeEnd and noticeType are codes kept as text.
         */
        public static class DataBean {

            private String noticeId;
            private String noticeName;
            private String noticeType;
            private String noticePlace;
            /**
             * Start and end are separate strings in the server's format, and nothing here checks
             * that the end follows the start.
             */
            private String meetingStartTimeStr;
            private String meetingEndTimeStr;
            /**
             * Kept as text like the times and not derived from them here, so it can disagree with
             * the two time strings.
             */
            private String noticeDuration;
            private String isNoticeEnd;

            public String getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }

            public String getNoticeName() {
                return noticeName;
            }

            public void setNoticeName(String noticeName) {
                this.noticeName = noticeName;
            }

            public String getNoticeType() {
                return noticeType;
            }

            public void setNoticeType(String noticeType) {
                this.noticeType = noticeType;
            }

            public String getNoticePlace() {
                return noticePlace;
            }

            public void setNoticePlace(String noticePlace) {
                this.noticePlace = noticePlace;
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

            public String getNoticeDuration() {
                return noticeDuration;
            }

            public void setNoticeDuration(String noticeDuration) {
                this.noticeDuration = noticeDuration;
            }

            public String getIsNoticeEnd() {
                return isNoticeEnd;
            }

            public void setIsNoticeEnd(String isNoticeEnd) {
                this.isNoticeEnd = isNoticeEnd;
            }
        }
    }
}
