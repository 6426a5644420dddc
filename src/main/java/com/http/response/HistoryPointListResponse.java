/*
 * Binds a user's point summary: content holds totalPoint and a nested pointHistoryList, which is
 * itself a paged list with pageTotal and data rows. The total and the history are separate values,
 * so the total need not equal the sum of one page. For example, rows of 5, 10 and 3 sum to 18,
 * while totalPoint covers the whole history.
 */
package com.http.response;

import java.util.List;

/**
 * A user's points: content carries the total and one page of the point history.
 */
public class HistoryPointListResponse extends BaseResponse {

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

    /**
     * totalPoint is kept as text, as it is shown.
     */
    public static class ContentBean {

        private String totalPoint;
        /**
         * Null when the key is missing, so check both content and this list before calling
         * getData.
         */
        private PointHistoryListBean pointHistoryList;

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }

        public PointHistoryListBean getPointHistoryList() {
            return pointHistoryList;
        }

        public void setPointHistoryList(PointHistoryListBean pointHistoryList) {
            this.pointHistoryList = pointHistoryList;
        }

        public static class PointHistoryListBean {

            /**
             * Defaults to 0 when the key is missing, so paging code would load nothing more.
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

            /**
             * One point record: the rule that gave it, when, and how many points.
             */
            public static class DataBean {

                private String pointRuleName;
                private String createTime;
                /**
                 * An int, unlike totalPoint, so rows can be summed directly; a missing key reads
                 * as 0.
                 */
                private int point;

                public String getPointRuleName() {
                    return pointRuleName;
                }

                public void setPointRuleName(String pointRuleName) {
                    this.pointRuleName = pointRuleName;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public int getPoint() {
                    return point;
                }

                public void setPoint(int point) {
                    this.point = point;
                }
            }
        }
    }
}
