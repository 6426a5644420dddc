/*
 * Holds one course of a study task as four strings: its id, image URL, title and description, each
 * set through a setter.
 */
package com.chinamobile.qt.entity;

/**
 * One course of a study task.
 */
public class StudyTaskDetailEntity {

    /**
     * All four fields start null until their setters run.
     */
    private String courseId;
    private String imgUrl;
    private String title;
    private String desc;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
