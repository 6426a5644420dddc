/*
 * Describes one section of the home answer. Unlike the other responses here it does not extend
 * BaseResponse, so a section has no succ, code or msg to check. A section carries its channel name
 * and url, an article count and the leading article rows, and each row owns its own picture list.
 * All members are plain getter and setter pairs that store and return references unchanged.
 */
package com.http.response;

import java.util.List;

/**
 * One HECMS home channel section (appsy answers with a plain JSON array of these): name and url of
 * the channel, its totalCount of articles and the first articles in list.
 */
public class HomeNewsZRResponse {

    private String name;
    private String url;
    /**
     * A primitive int, so a section whose answer leaves it out reads as 0 rather than null. It
     * counts the whole channel, so it can exceed list.size(): for example, 25 with five rows in
     * list.
     */
    private int totalCount;
    /**
     * Null until set; the shown code never creates an empty list for it.
     */
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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
     * One article. imgType is the layout: "1" top picture, "2" right picture, "3" three pictures.
     */
    public static class ListBean {

        private String contentId;
        private String title;
        private String url;
        private String releaseDate;
        /**
         * Uses the same codes as HomeNewsResponse but gives "1" and "2" different layouts. A row
         * must be rendered with the mapping of the class it came from.
         */
        private String imgType;
        /**
         * The count is not checked against imgType, so a three-picture row may hold fewer than
         * three entries.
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
