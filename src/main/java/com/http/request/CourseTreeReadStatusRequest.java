/*
 * Mutable holder of two strings, a course id and openId; both stay null until set and are stored
 * without checks.
 */
package com.http.request;

/**
 * Course id and openId for the read status of a course tree.
 */
public class CourseTreeReadStatusRequest extends BaseRequest {

    private String id;
    private String openId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
