/*
 * Request pairing a content id with an open id; both strings stay null until set.
 */
package com.http.request;

public class HasCollectedRequest extends BaseRequest {

    private String cId;
    private String openId;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
