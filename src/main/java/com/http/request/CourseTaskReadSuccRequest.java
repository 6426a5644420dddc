/*
 * Same four string fields as CourseReadSuccRequest, but a separate type sharing only BaseRequest
 * with it, so a change to one is not seen by the other.
 */
package com.http.request;

/**
 * Body of the task course read call. Gson sends the field names as JSON keys.
 */
public class CourseTaskReadSuccRequest extends BaseRequest {

    /**
     * Every field is null until its setter runs; values are stored as given.
     */
    private String companyId;
    private String contentId;
    private String openId;
    private String orgCode;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
