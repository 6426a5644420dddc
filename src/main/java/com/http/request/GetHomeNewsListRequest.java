/*
 * Mutable holder of three strings and one int for the news list query, stored as given.
 */
package com.http.request;

/**
 * Company, org code, site id and access path for the home news list.
 */
public class GetHomeNewsListRequest extends BaseRequest {

    private String companyId;
    private String orgCode;
    /**
     * siteId is an int, unlike the string ids beside it, so it defaults to 0 rather than null when
     * never set.
     */
    private int siteId;
    private String accessPath;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }
}
