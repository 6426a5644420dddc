/*
 * Mutable holder of two string ids, companyId and channelId, null until set and stored as given.
 */
package com.http.request;

/**
 * Company and channel for the study course tree.
 */
public class GetStudyTreeRequest extends BaseRequest {

    private String companyId;
    private String channelId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
