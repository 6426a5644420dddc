/*
 * Holds a comment list as the BaseResponse envelope plus a body that wraps the count and the rows,
 * one level deeper than the news lists, which keep list at the top. A caller reads getBody(), then
 * getList() for this page's comments and getTotalCount() for the overall number. Each comment
 * carries a numeric id and like count, its text and time, and the commenter's name and picture.
 */
package com.http.response;

import java.util.List;

/**
 * HECMS comment list of an article (hecms/api/member/comment/myCommentlist); read through getBody().
 */
public class NewsCommentListResponse extends BaseResponse {

    /**
     * Null when the answer has no body; check it before reading totalCount or list.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * totalCount counts all comments of the article, list holds this page.
     */
    public static class BodyBean {

        /**
         * A primitive int, so 0 when missing. It can exceed list.size(): for example, 42 comments
         * in all with 10 in this page's list.
         */
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One comment; ups is its like count.
         */
        public static class ListBean {

            /**
             * Numeric, unlike the text ids of the other responses in this package, and 0 when
             * absent because it is primitive.
             */
            private int id;
            private String text;
            /**
             * Primitive, so a comment without ups reads as 0 likes; the value is what the answer
             * carried and nothing here updates it.
             */
            private int ups;
            private String createTime;
            private String commenterUserName;
            private String commenterUserImg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getUps() {
                return ups;
            }

            public void setUps(int ups) {
                this.ups = ups;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCommenterUserName() {
                return commenterUserName;
            }

            public void setCommenterUserName(String commenterUserName) {
                this.commenterUserName = commenterUserName;
            }

            public String getCommenterUserImg() {
                return commenterUserImg;
            }

            public void setCommenterUserImg(String commenterUserImg) {
                this.commenterUserImg = commenterUserImg;
            }
        }
    }
}
