/*
 * Holds one page of the user's study tasks: content wraps pageTotal and the DataBean rows. Each
 * row is a task with its organisation, study period and time figures. Every field of a row is
 * text, including the times, so progress has to be computed by the caller.
 */
package com.http.response;

import java.util.List;

/**
 * Paged study tasks of the user (party-affairs-service studyTask/appStudyTaskPage).
 */
public class StudyTaskResponse extends BaseResponse {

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
         * Defaults to 0 when absent, the same as an empty result.
         */
        private int pageTotal;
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
         * One task; studyDuration (expected) and learnTime (done) are milliseconds as text.
         */
        public static class DataBean {

            private String studyTaskId;
            private String studyTaskName;
            private String orgName;
            /**
             * Start and end of the study period as server text; nothing here checks that the start
             * comes before the end.
             */
            private String studyStartTime;
            private String studyEndTime;
            /**
             * Parse with Long.parseLong before use, and guard both null and non-numeric text,
             * since either throws. For example, "3600000" is 3,600,000 ms, which is one hour.
             */
            private String studyDuration;
            /**
             * Same unit as studyDuration, so progress is learnTime divided by studyDuration:
             * "1800000" of "3600000" gives 0.5. Check for a studyDuration of "0" before dividing.
             */
            private String learnTime;

            public String getStudyTaskId() {
                return studyTaskId;
            }

            public void setStudyTaskId(String studyTaskId) {
                this.studyTaskId = studyTaskId;
            }

            public String getStudyTaskName() {
                return studyTaskName;
            }

            public void setStudyTaskName(String studyTaskName) {
                this.studyTaskName = studyTaskName;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getStudyStartTime() {
                return studyStartTime;
            }

            public void setStudyStartTime(String studyStartTime) {
                this.studyStartTime = studyStartTime;
            }

            public String getStudyEndTime() {
                return studyEndTime;
            }

            public void setStudyEndTime(String studyEndTime) {
                this.studyEndTime = studyEndTime;
            }

            public String getStudyDuration() {
                return studyDuration;
            }

            public void setStudyDuration(String studyDuration) {
                this.studyDuration = studyDuration;
            }

            public String getLearnTime() {
                return learnTime;
            }

            public void setLearnTime(String learnTime) {
                this.learnTime = learnTime;
            }
        }
    }
}
