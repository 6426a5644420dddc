/*
 * Mutable holder of an org code and two paging ints, stored as given.
 */
package com.http.request;

/**
 * Org code and paging for the org wide point and study time lists.
 */
public class GetPointUseOrgCodeRequest extends BaseRequest {

    private String orgCode;
    /**
     * Both paging ints default to 0 until set; nothing here checks that they are positive.
     */
    private int pageNum;
    private int pageSize;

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
