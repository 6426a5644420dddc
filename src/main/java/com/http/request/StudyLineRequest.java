/*
 * Holds only the user's openId for the study-line call; it is null until setOpenId is called.
 */
package com.http.request;

/**
 * OpenId for the study line.
 */
public class StudyLineRequest extends BaseRequest {

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
