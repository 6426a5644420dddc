/*
 * Holds the user's collected articles as the BaseResponse envelope plus one flat list in content,
 * with no page count, so the whole collection arrives in one answer. Each entry is a text-only
 * bean whose getters and setters keep the references they receive.
 */
package com.http.response;

import java.util.List;

/**
 * The articles the user has collected (management-service collection/{openId}).
 */
public class MyFavouriteResponse extends BaseResponse {

    /**
     * Null until set; unlike the paged responses, this is a list directly, not a page object
     * wrapping one.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One collected article; collectionTime is the server's date text.
     */
    public static class ContentBean {

        private String contentId;
        private String title;
        /**
         * Held as text exactly as given; nothing here builds a full address from it.
         */
        private String titleImg;
        private String origin;
        /**
         * Kept as the server's text, so sorting by it as a string is right only if that format
         * orders that way.
         */
        private String collectionTime;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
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

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getCollectionTime() {
            return collectionTime;
        }

        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }
    }
}
