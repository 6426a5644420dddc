/*
 * Holds one page of the point ranking: content wraps pageTotal and the ranked rows, in the same
 * page shape as the other paged responses. Rows carry no rank number of their own, so their order
 * in data is all that sets them apart.
 */
package com.http.response;

import java.util.List;

/**
 * Paged platform point ranking of persons, within an organisation or a company
 * (point-service platform/suborg/{orgCode} and platform/company/{companyId}).
 */
public class PersonPointResponse extends BaseResponse {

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
         * Defaults to 0 when absent, the same as an empty ranking.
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
         * One ranked person; totalPoint is kept as text.
         */
        public static class DataBean {

            private String userName;
            private String avatar;
            /**
             * Text rather than a number, so sorting or summing needs parsing first: as strings
             * "12" sorts before "9", while as numbers 12 is greater than 9.
             */
            private String totalPoint;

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

            public String getTotalPoint() {
                return totalPoint;
            }

            public void setTotalPoint(String totalPoint) {
                this.totalPoint = totalPoint;
            }
        }
    }
}
