/*
 * Wraps the signed-in user's profile in content: the user's ids and names, company and department,
 * and contact data. Both the outer class and ContentBean are Serializable, so the whole object can
 * be written out and read back as one.
 */
package com.http.response;

import java.io.Serializable;

/**
 * The signed-in user (oauth-resource user). Kept in CacheManager under "userInfo", hence
 * Serializable; the succ/code/msg of BaseResponse are not kept there.
 */
public class UserInfoResponse extends BaseResponse implements Serializable {

    /**
     * Neither class declares a serialVersionUID, so the runtime derives one from the class shape.
     * Adding or removing a field then makes copies stored before the change fail to read back with
     * InvalidClassException.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Must stay Serializable along with the outer class: otherwise, serialising a UserInfoResponse
     * whose content is set throws NotSerializableException.
     */
    public static class ContentBean implements Serializable {

        private String openId;
        private String userName;
        private String avatar;
        private String mobileNumber;
        /**
         * Company id as text; the point-rules and role-display use cases each take a company id
         * through setCompanyId.
         */
        private String companyId;
        private String companyName;
        private String departId;
        private String departName;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartId() {
            return departId;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }
    }
}
