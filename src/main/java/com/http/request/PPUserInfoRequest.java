/*
 * Mutable holder of five strings describing the user and the privacy version they are uploading;
 * each is null until set.
 */
package com.http.request;

/**
 * Body of the privacy policy upload. Gson sends the field names as JSON keys.
 */
public class PPUserInfoRequest extends BaseRequest {

    private String companyId;
    private String openId;
    private String uniqueId;
    private String userName;
    /**
     * appPrivacyVersion is a string the caller supplies; this class does not compare or parse it.
     */
    private String appPrivacyVersion;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppPrivacyVersion() {
        return appPrivacyVersion;
    }

    public void setAppPrivacyVersion(String appPrivacyVersion) {
        this.appPrivacyVersion = appPrivacyVersion;
    }
}
