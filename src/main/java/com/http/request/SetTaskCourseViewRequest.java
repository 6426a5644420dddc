/*
 * Request body recording that a task course was viewed. The caller fills the ids of the record,
 * task, content, user, company and organisation, plus the duration, and then the object is sent as
 * a whole. Every field is a String that stays null until set, and nothing here checks the fields
 * or links them to each other.
 */
package com.http.request;

/**
 * Body of the task course view record. Gson sends the field names as JSON keys.
 */
public class SetTaskCourseViewRequest extends BaseRequest {

    private String id;
    private String studyTaskId;
    private String contentId;
    private String openId;
    private String companyId;
    /**
     * The duration is carried as text, so the caller must format any number before setting it; no
     * unit is fixed here.
     */
    private String courseDuration;
    private String orgCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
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
