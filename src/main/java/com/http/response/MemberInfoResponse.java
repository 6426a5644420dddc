/*
 * Holds one page of members as nested beans, each of which also implements Serializable; Java
 * serialization needs this for every object reached from the response. The page sits in content
 * with its page count and rows. Each row is a flat set of text fields with getters and setters
 * that keep the references they receive.
 */
package com.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Paged members of a department or of a search. The department variant is built by DataMapper
 * from Base64MemberInfoResponse (content decoded and parsed into ContentBean). Serializable because
 * the address book keeps it in CacheManager; the succ/code/msg of BaseResponse are not kept there.
 */
public class MemberInfoResponse extends BaseResponse implements Serializable {

    /**
     * Holds the page; a response whose content was never set serializes with null here.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * One page of results: pageTotal is the number of pages, data the rows of this page.
     */
    public static class ContentBean implements Serializable {

        /**
         * A primitive int, so 0 when absent rather than null.
         */
        private int pageTotal;
        /**
         * The declared type List does not require Serializable. Writing this field also depends on
         * the list object passed to the setter being serializable.
         */
        private List<DataBean> data;

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One member as listed in the address book.
         */
        public static class DataBean implements Serializable {

            /**
             * These beans declare no serialVersionUID, so Java derives one from the class shape.
             * Adding, removing or retyping a field can make copies written before the change fail
             * to read back.
             */
            private String userName;
            private String userType;
            private String mobileNumber;
            private String email;
            /**
             * Text held as given; nothing here loads, checks or completes it.
             */
            private String avatar;
            private String departName;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDepartName() {
                return departName;
            }

            public void setDepartName(String departName) {
                this.departName = departName;
            }
        }
    }
}
