/*
 * Mutable holder of a company id, search keywords and two paging ints; state has no setter here.
 */
package com.http.request;

/**
 * Company, keywords and paging for the member search. Nothing sets state, so it stays null.
 */
public class MemberSearchRequest extends BaseRequest {

    private String companyId;
    /**
     * keywords is stored as given, so an empty or null search string stays unchanged.
     */
    private String keywords;
    private String state;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getState() {
        return state;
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
