/*
 * Binds the points-ranking answer: BaseResponse gives the status, and content wraps pageTotal and
 * the list of organisation rows. A caller checks isSucc, then reads content.getData() for the
 * current page and uses pageTotal to know when paging ends.
 */
package com.http.response;

import java.util.List;

/**
 * Platform points ranking of the organisations of one company: content holds one page of rows.
 */
public class CompanyOrgPointResponse extends BaseResponse {

    /**
     * Null when the answer has no content key, so check it before calling getData.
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
         * Defaults to 0 when the key is missing, so a pager would see no further pages.
         */
        private int pageTotal;
        /**
         * Null when the key is missing; check it before iterating.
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
    }

    /**
     * One organisation row; the points are kept as text, as the ranking list shows them.
     */
    public static class DataBean {

        private String orgName;
        private String totalPoint;

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }
    }
}
