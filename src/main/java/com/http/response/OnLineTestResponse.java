/*
 * Holds one page of the user's online tests: the BaseResponse envelope, then content with the page
 * count and the rows. A caller reads getContent(), then getData() for the tests and getPageTotal()
 * for paging, tracking the page number itself. Each test is text only: its title, time window,
 * score and the address of the quiz.
 */
package com.http.response;

import java.util.List;

/**
 * Paged online tests of the user (evaluation-service question/user/{openId}/2).
 */
public class OnLineTestResponse extends BaseResponse {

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
         * One test; also the row type of QueSurResponse.
         */
        public static class DataBean {

            /**
             * Another response reuses this row type, so adding or renaming a field here changes
             * that response's rows too.
             */
            private String title;
            private String startTime;
            private String endTime;
            /**
             * Score as text, so a numeric comparison needs parsing, and a null here reaches that
             * parse unchanged.
             */
            private String score;
            /**
             * The quiz address as text; nothing here checks or completes it.
             */
            private String quizUrl;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getQuizUrl() {
                return quizUrl;
            }

            public void setQuizUrl(String quizUrl) {
                this.quizUrl = quizUrl;
            }
        }
    }
}
