/*
 * Request body for a paged study-task list: the caller sets openId, orgCode, and the page number
 * and page size before sending.
 */
package com.http.request;

/**
 * OpenId, org code and paging for the study tasks.
 */
public class StudyTaskRequest extends BaseRequest {

    private String openId;
    private String orgCode;
    /**
     * Primitive ints default to 0, so an unset page number or page size is sent as 0 rather than
     * left out.
     */
    private int pageNum;
    private int pageSize;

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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
