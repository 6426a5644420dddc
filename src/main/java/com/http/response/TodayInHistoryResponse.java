/*
 * Keeps the entries as a list under body rather than content; each BodyBean has a title, HTML text
 * and pictures. Every picture entry wraps a single path string.
 */
package com.http.response;

import java.util.List;

/**
 * HECMS "today in history" entries (hecms/api/front/content/list); read through getBody().
 */
public class TodayInHistoryResponse extends BaseResponse {

    /**
     * Null when absent, so handle both null and empty before showing the first entry.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One entry; text is HTML.
     */
    public static class BodyBean {

        private String title;
        /**
         * HTML markup, not plain text; showing it raw would display the tags.
         */
        private String text;
        private List<PicturesBean> pictures;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public void setPictures(List<PicturesBean> pictures) {
            this.pictures = pictures;
        }

        /**
         * picPaths is relative to the server root.
         */
        public static class PicturesBean {

            /**
             * One string per picture entry, so several images mean several PicturesBean objects in
             * the list.
             */
            private String picPaths;

            public String getPicPaths() {
                return picPaths;
            }

            public void setPicPaths(String picPaths) {
                this.picPaths = picPaths;
            }
        }
    }
}
