/*
 * Binds one page of course items: content wraps pageTotal and infos, the list of CourseInfo
 * entries. pageTotal tells how many pages exist, so a pager can stop once its page number reaches
 * it. The CourseInfo objects are plain mutable beans, so a change made to one shows in every list
 * that holds it.
 */
package com.http.response;

import java.util.List;

/**
 * One page of the items of a course (also of a study-task course): content.infos with pageTotal.
 */
public class GetCourseListByCourseIdResponse extends BaseResponse {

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

    public static class ContentBean {

        /**
         * Defaults to 0 when the key is missing, so a pager would treat the list as having no
         * further pages.
         */
        private int pageTotal;
        /**
         * Null when the key is missing, so check it before iterating or appending.
         */
        private List<CourseInfo> infos;

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<CourseInfo> getInfos() {
            return infos;
        }

        public void setInfos(List<CourseInfo> infos) {
            this.infos = infos;
        }
    }

    /**
     * One course item. hasRead is also set locally once the item was reported read;
     * learningTime is the study duration handed to the reader page.
     */
    public static class CourseInfo {

        private String contentId;
        private String title;
        private String coverImg;
        private String time;
        /**
         * Held as text rather than a number, so any use as a duration needs parsing by the caller.
         */
        private String learningTime;
        /**
         * A primitive, so it reads false both for an unread item and when the key is absent.
         */
        private boolean hasRead;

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

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLearningTime() {
            return learningTime;
        }

        public void setLearningTime(String learningTime) {
            this.learningTime = learningTime;
        }

        public boolean isHasRead() {
            return hasRead;
        }

        public void setHasRead(boolean hasRead) {
            this.hasRead = hasRead;
        }
    }
}
