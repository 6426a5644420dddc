/*
 * Binds a study-time ranking answer in one shape for every kind of ranking. content wraps
 * pageTotal and a list of DataBean rows, and which name fields are filled depends on whether the
 * rows are organisations or persons. A caller checks isSucc, reads content.getData() for the
 * current page and compares its page number with pageTotal to decide whether more pages exist.
 */
package com.http.response;

import java.util.List;

/**
 * Study time ranking (organisations of a company, persons of a company or of an organisation):
 * content holds one page of rows.
 */
public class CourseStudyOrderResponse extends BaseResponse {

    /**
     * Null when the answer lacks a content key.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        /**
         * Defaults to 0 when the key is missing.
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
    }

    /**
     * One ranking row: an organisation row fills orgName, a person row userName and avatar.
     */
    public static class DataBean {

        private String orgName;
        private String userName;
        private String avatar;
        /**
         * The total duration is kept as the server's text and is never parsed here; the caller
         * must parse it before sorting or summing.
         */
        private String totalDuration;

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(String totalDuration) {
            this.totalDuration = totalDuration;
        }
    }
}
