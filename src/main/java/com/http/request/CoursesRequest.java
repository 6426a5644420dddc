/*
 * Mutable holder for the channel list query: two string ids and a boolean flag, stored as given.
 */
package com.http.request;

/**
 * Company, parent channel and display flag for the course channel list.
 */
public class CoursesRequest extends BaseRequest {

    private String companyId;
    private String parentId;
    /**
     * A primitive boolean, so it is false unless setDisplay(true) is called, and it can never be
     * null.
     */
    private boolean display;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
