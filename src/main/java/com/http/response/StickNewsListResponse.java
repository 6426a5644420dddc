/*
 * Models a channel page as a list of ItemClass groups, each with its own name, page URL, page
 * count and NewsInfo rows. Each row may carry PicturesBean images. There is no content wrapper:
 * the groups sit directly under list. The level flag on a group is what a caller uses to choose
 * between the flat-list case and the sub-column case.
 */
package com.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * HECMS channel page grouped into sub-columns (same URL as NewsListResponse); read through getList().
 * One group with level false is a plain paged list, otherwise each group is a sub-column.
 */
public class StickNewsListResponse extends BaseResponse {

    /**
     * Declared as ArrayList rather than List, so a replacement passed to setList must be an
     * ArrayList.
     */
    private ArrayList<ItemClass> list;

    public ArrayList<ItemClass> getList() {
        return list;
    }

    public void setList(ArrayList<ItemClass> list) {
        this.list = list;
    }

    /**
     * One sub-column: its name, page URL and page count, and its articles.
     */
    public static class ItemClass {

        private String name;
        private String url;
        /**
         * Page count of this group alone; each sub-column keeps its own count, so paging one group
         * does not follow another's.
         */
        private int totalPage;
        /**
         * A primitive, so a missing value reads as false, which is the plain-list case.
         */
        private boolean level;
        private List<NewsInfo> list;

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

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public boolean isLevel() {
            return level;
        }

        public void setLevel(boolean level) {
            this.level = level;
        }

        public List<NewsInfo> getList() {
            return list;
        }

        public void setList(List<NewsInfo> list) {
            this.list = list;
        }
    }

    /**
     * One article; imgType "1", "2" or "3" picks the row layout, null means text only.
     */
    public static class NewsInfo {

        private String contentId;
        private String name;
        private String url;
        private String date;
        /**
         * A string, so the layout choice must compare against string values and check null first;
         * calling imgType.equals on a text-only row would throw NullPointerException.
         */
        private String imgType;
        /**
         * May be null, or shorter than a layout expects; nothing here ties the number of pictures
         * to imgType.
         */
        private List<PicturesBean> pictures;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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
