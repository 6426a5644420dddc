/*
 * Mutable holder of a company id and two paging ints, stored as given.
 */
package com.http.request;

/**
 * Company id and paging for the company wide point and study time lists.
 */
public class GetPointUseCompanyIdRequest extends BaseRequest {

    private String companyId;
    /**
     * Both paging ints default to 0 until set; nothing here checks that they are positive.
     */
    private int pageNum;
    private int pageSize;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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
