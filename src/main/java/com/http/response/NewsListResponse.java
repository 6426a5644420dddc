/*
 * Holds one page of channel news: the BaseResponse envelope, totalPage as text, and the rows in
 * list, each with its own picture list. A caller reads the rows with getList() and turns totalPage
 * into a number to know whether more pages exist. The beans are plain getter and setter pairs that
 * store and return references unchanged.
 */
package com.http.response;

import java.util.List;

/**
 * HECMS news list of a channel page (hecms/{uri}/index_{page}.jhtml); read through getList().
 * totalPage comes as text and is parsed by the callers.
 */
public class NewsListResponse extends BaseResponse {

    /**
     * Text rather than int, so a missing or non-numeric value reaches the callers' parse
     * unchanged. Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String totalPage;
    /**
     * Null until set; check it before iterating.
     */
    private List<ListBean> list;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One article; imgType "1", "2" or "3" picks the row layout, null means text only.
     */
    public static class ListBean {

        private String contentId;
        private String title;
        private String url;
        private String releaseDate;
        /**
         * Compare it with equals. A switch statement on a null String throws NullPointerException,
         * so test for the text-only case first.
         */
        private String imgType;
        /**
         * May be null or empty for a text-only row, and a three-picture row is not checked to hold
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
         * imgPath is relative to the server root.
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
