/*
 * Mutable holder of five strings for recording a course view; each is null until its setter runs.
 */
package com.http.request;

/**
 * Body of the course view record. Gson sends the field names as JSON keys.
 */
public class SetCourseViewRequest extends BaseRequest {

    private String contentId;
    private String openId;
    private String companyId;
    /**
     * courseDuration is a string, not a number, so the caller formats it and nothing here checks
     * its units or range.
     */
    private String courseDuration;
    private String orgCode;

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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
