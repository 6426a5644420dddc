/*
 * Holds the timeline as content: a total-time string plus one ListBean per viewed course. All
 * durations and times stay as server text, so nothing here can add them up or sort them. Callers
 * that need numbers must parse them and guard against null.
 */
package com.http.response;

import java.util.List;

/**
 * The user's study timeline (management-service view/{openId}): the total study time as text
 * ("..小时..分钟") and the viewed courses.
 */
public class StudyLineResponse extends BaseResponse {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The timeline body. totalTime and the list are separate fields with no link enforced between
     * them, so the total need not equal any sum of the courses' courseDuration values.
     */
    public static class ContentBean {

        private String totalTime;
        private List<ListBean> list;

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One viewed course; courseDuration is the time spent on it.
         */
        public static class ListBean {

            /**
             * Content id of the viewed course; null if the server omits it.
             */
            private String contentId;
            private String title;
            private String courseDuration;
            /**
             * When the view was recorded, as server text; the list keeps the server's order, since
             * nothing here sorts by this field.
             */
            private String createTime;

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

            public String getCourseDuration() {
                return courseDuration;
            }

            public void setCourseDuration(String courseDuration) {
                this.courseDuration = courseDuration;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
