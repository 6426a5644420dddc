/*
 * Holds a reply whose content is a privacy text together with its version, both kept as plain
 * strings.
 */
package com.http.response;

import com.google.gson.annotations.SerializedName;

public class PPolicyResponse extends BaseResponse{
    /**
     * Gson reads and writes this field under the JSON key content, regardless of the
     * getContentBean and setContentBean accessor names.
     */
    @SerializedName("content")
    private ContentBean content;

    public ContentBean getContentBean() {
        return content;
    }

    public void setContentBean(ContentBean contentBean) {
        this.content = contentBean;
    }

    public static class ContentBean {
        private String appPrivacyText;
        private String appPrivacyVersion;

        public String getAppPrivacyText() {
            return appPrivacyText;
        }

        public void setAppPrivacyText(String appPrivacyText) {
            this.appPrivacyText = appPrivacyText;
        }

        /**
         * Kept as text, with no numeric parsing here.
         */
        public String getAppPrivacyVersion() {
            return appPrivacyVersion;
        }

        public void setAppPrivacyVersion(String appPrivacyVersion) {
            this.appPrivacyVersion = appPrivacyVersion;
        }
    }
}
