/*
 * Holds the party profile as one ContentBean under content: contact details, background, the two
 * party dates and the organisation. Every field is a String with no checks, so a field the server
 * leaves out reads as null.
 */
package com.http.response;

/**
 * The user's party profile (party-affairs-service puser/query/{openId}); dates are "yyyy-MM-dd" text.
 */
public class UserPartyInfoResponse extends BaseResponse {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Plain holder; nothing here keeps partyDate before toFullMembersDate or checks any other
     * field.
     */
    public static class ContentBean {

        /**
         * These are the party record's own name and mobile number, separate from the copies in
         * UserInfoResponse; nothing keeps the two in step.
         */
        private String userName;
        private String mobileNumber;
        private String email;
        private String workCompany;
        private String education;
        private String ethnicGroup;
        private String nativePlace;
        /**
         * Because "yyyy-MM-dd" is fixed width, dates can be ordered as strings:
         * "2015-07-01".compareTo("2016-07-01") is negative, matching the earlier date. To get a
         * Date instead, parse with SimpleDateFormat("yyyy-MM-dd") and catch ParseException for
         * other text.
         */
        private String partyDate;
        /**
         * Same format as partyDate, so the two compare directly as strings; check for null before
         * calling compareTo.
         */
        private String toFullMembersDate;
        /**
         * Organisation code and name come as a pair; nothing here checks that they match.
         */
        private String orgCode;
        private String orgName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getWorkCompany() {
            return workCompany;
        }

        public void setWorkCompany(String workCompany) {
            this.workCompany = workCompany;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getEthnicGroup() {
            return ethnicGroup;
        }

        public void setEthnicGroup(String ethnicGroup) {
            this.ethnicGroup = ethnicGroup;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        public void setNativePlace(String nativePlace) {
            this.nativePlace = nativePlace;
        }

        public String getPartyDate() {
            return partyDate;
        }

        public void setPartyDate(String partyDate) {
            this.partyDate = partyDate;
        }

        public String getToFullMembersDate() {
            return toFullMembersDate;
        }

        public void setToFullMembersDate(String toFullMembersDate) {
            this.toFullMembersDate = toFullMembersDate;
        }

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
    }
}
