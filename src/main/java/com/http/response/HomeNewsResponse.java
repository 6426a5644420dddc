/*
 * Holds one home channel answer as plain mutable state. The envelope fields come from
 * BaseResponse, and the article rows sit in list, each row with its own nested picture list.
 * Nothing is computed here: every getter returns the exact reference its setter last stored, so a
 * caller that changes a returned list changes the response too.
 */
package com.http.response;

import java.util.List;

/**
 * HECMS home news channel (appsyxw, wgdt, szyw): list holds the articles.
 */
public class HomeNewsResponse extends BaseResponse {

    /**
     * Null until setList runs, and the shown code never puts an empty list in its place, so
     * callers that iterate it need a null check.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One article. imgType is the layout: "1" left picture, "2" single, "3" three pictures.
     * type is set by the home screen to tag the channel an item came from ("wgdt", "szyw").
     */
    public static class ListBean {

        private String contentId;
        private String title;
        private String url;
        private String releaseDate;
        private String imgType;
        /**
         * Unlike the other fields, this one is written after parsing. Until setType runs it holds
         * whatever the answer carried, or null, and each later setType overwrites the same row
         * object in place.
         */
        private String type;
        /**
         * This class does not tie the number of entries to imgType, so a row marked "3" may still
         * hold fewer than three pictures; index access needs a size check.
         */
        private List<PicturesBean> pictures;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public void setPictures(List<PicturesBean> pictures) {
            this.pictures = pictures;
        }

        /**
         * imgPath is relative to the server address.
         */
        public static class PicturesBean {

            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }
        }
    }
}
