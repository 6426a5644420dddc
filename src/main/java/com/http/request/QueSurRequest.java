/*
 * Mutable holder of a company id, openId, a type and two paging ints, all stored as given.
 */
package com.http.request;

/**
 * Company, openId, type and paging for the questionnaire list.
 */
public class QueSurRequest extends BaseRequest {

    private String companyId;
    private String openId;
    /**
     * type defaults to 0 when unset; which values it may take is not checked here.
     */
    private int type;
    /**
     * Paging ints also default to 0 until set, with no range check.
     */
    private int pageNum;
    private int pageSize;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
