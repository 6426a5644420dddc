/*
 * Wraps one string, companyId, which is null until setCompanyId stores it.
 */
package com.http.request;

/**
 * Company id for the hcms access path lookup.
 */
public class GetHcmsAccessPathRequest extends BaseRequest {

    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
