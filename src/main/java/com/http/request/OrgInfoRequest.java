/*
 * Wraps one string, orgCode, which is null until set.
 */
package com.http.request;

/**
 * Org code for the org info.
 */
public class OrgInfoRequest extends BaseRequest {

    private String orgCode;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
