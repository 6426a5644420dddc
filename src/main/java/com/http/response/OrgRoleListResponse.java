/*
 * Holds the user's roles as a flat list, one ContentBean per organisation-and-role pair. A user
 * with two roles in one organisation therefore appears in two entries that share orgCode and
 * orgName. The accessors only store and return fields, with no checks.
 */
package com.http.response;

import java.util.List;

/**
 * The organisations and roles the user holds (party-affairs-service roles/rolereinfo).
 */
public class OrgRoleListResponse extends BaseResponse {

    /**
     * Null when the response carries no list, so a caller must check for null as well as for an
     * empty list.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One role of the user in one organisation.
     */
    public static class ContentBean {

        private String orgCode;
        private String orgName;
        private String roleName;

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
