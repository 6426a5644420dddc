/*
 * Mutable holder of a course id, the user's openId and two paging ints, all stored as given.
 */
package com.http.request;

/**
 * Course id, openId and paging for the contents of a course.
 */
public class GetCourseListByCourseIdRequest extends BaseRequest {

    private String courseId;
    private String openId;
    /**
     * Paging ints default to 0 if their setters never run, and no range check happens here.
     */
    private int pageNum;
    private int pageSize;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
