/*
 * Mutable holder of an org code, a display rule and two paging ints, stored as given.
 */
package com.http.request;

/**
 * Org code, display rule and paging for the org activities.
 */
public class GetOrgActivitiesRequest extends BaseRequest {

    private String orgCode;
    /**
     * displayRule defaults to 0 when unset; which values it may take is not checked here.
     */
    private int displayRule;
    /**
     * Paging ints also default to 0 until set.
     */
    private int pageNum;
    private int pageSize;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getDisplayRule() {
        return displayRule;
    }

    public void setDisplayRule(int displayRule) {
        this.displayRule = displayRule;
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
