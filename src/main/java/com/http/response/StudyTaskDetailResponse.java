/*
 * Returns the task's courses as a plain list under content, without paging. Each ContentBean gives
 * an id, name, description and cover, and any field the server leaves out stays null.
 */
package com.http.response;

import java.util.List;

/**
 * The courses of one study task (party-affairs-service studyTask/appStudyTaskInfoPage).
 */
public class StudyTaskDetailResponse extends BaseResponse {

    /**
     * Null when absent, while an empty list means a task with no courses, so the two need separate
     * checks.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One course of the task.
     */
    public static class ContentBean {

        private String id;
        private String courseName;
        private String courseDesc;
        /**
         * Cover picture reference kept exactly as sent; nothing here decides whether it is a full
         * URL or a path.
         */
        private String coverPicture;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseDesc() {
            return courseDesc;
        }

        public void setCourseDesc(String courseDesc) {
            this.courseDesc = courseDesc;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }
    }
}
