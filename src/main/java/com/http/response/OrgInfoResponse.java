/*
 * Holds one organisation's basic data: the BaseResponse envelope and a single content object, not
 * a page, with name, address and telephone as text.
 */
package com.http.response;

/**
 * Basic data of one organisation (party-affairs-service orgs/{orgCode}).
 */
public class OrgInfoResponse extends BaseResponse {

    /**
     * Null when the answer has no content object; check it before reading any field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        private String orgName;
        private String address;
        /**
         * Free text; nothing here checks or normalises it before it is shown or used.
         */
        private String tel;

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
