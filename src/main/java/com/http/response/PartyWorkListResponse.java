/*
 * Carries one page of channel news as content, which nests the page count and the row list. Each
 * getter returns the stored object itself, so a caller that changes the returned list changes the
 * response too.
 */
package com.http.response;

import java.util.List;

/**
 * Paged party-work news of a channel (app-service content/index/list).
 */
public class PartyWorkListResponse extends BaseResponse {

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
         * Defaults to 0 when absent, so a missing count and an empty result look the same to a
         * caller that compares pages against it.
         */
        private int pageTotal;
        /**
         * Null when the server sends no rows; check it before iterating.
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
         * One article; id is its content id.
         */
        public static class DataBean {

            private String id;
            private String title;
            private String titleImg;
            /**
             * Kept as the text the server sends; nothing here parses or checks its format.
             */
            private String releaseDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleImg() {
                return titleImg;
            }

            public void setTitleImg(String titleImg) {
                this.titleImg = titleImg;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }
        }
    }
}
