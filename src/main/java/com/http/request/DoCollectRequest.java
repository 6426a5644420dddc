/*
 * Request carrying a content id, an open id and an operate code; the strings stay null and operate
 * stays 0 until each setter is called.
 */
package com.http.request;

public class DoCollectRequest extends BaseRequest {

    private String cId;
    private String openId;
    private int operate;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
