/*
 * Mutable holder of two string ids, companyId and departmentId, null until set and stored as
 * given.
 */
package com.http.request;

/**
 * Company and department ids for the member list of a department.
 */
public class MemberInfoRequest extends BaseRequest {

    private String companyId;
    private String departmentId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
