/*
 * Mutable holder of three string ids, each null until its setter runs and stored without checks.
 */
package com.http.request;

/**
 * Company, channel and openId for the study course list.
 */
public class GetStudyListRequest extends BaseRequest {

    /**
     * No paging fields here, unlike the channel course list request.
     */
    private String companyId;
    private String channelId;
    private String openId;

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

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
