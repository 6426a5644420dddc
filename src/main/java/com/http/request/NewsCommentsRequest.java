/*
 * Five string fields, all null until set and stored without checks; the caller supplies ip and
 * userId, nothing here fills them.
 */
package com.http.request;

/**
 * Fields of a new news comment.
 */
public class NewsCommentsRequest extends BaseRequest {

    private String ip;
    private String contentId;
    /**
     * text is kept exactly as given; no length or empty check happens here.
     */
    private String text;
    private String userId;
    private String companyId;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
