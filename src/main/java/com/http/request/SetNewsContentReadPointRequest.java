/*
 * Request body for the news read-point call: three text fields that the caller sets, plus whatever
 * BaseRequest adds. Each stays null until its setter runs, and none is checked.
 */
package com.http.request;

/**
 * Id, openId and tranType for the news read point call.
 */
public class SetNewsContentReadPointRequest extends BaseRequest {

    private String id;
    private String openId;
    /**
     * Kept as free text; no set of allowed values is enforced here.
     */
    private String tranType;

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

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }
}
