/*
 * Mutable holder of two strings, companyId and openId, null until set and stored without checks.
 */
package com.http.request;

/**
 * Company id and openId for the login point call.
 */
public class LoginPointRequest extends BaseRequest {

    private String companyId;
    private String openId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
