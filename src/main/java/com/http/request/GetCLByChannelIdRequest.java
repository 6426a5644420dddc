/*
 * Mutable holder of company and channel ids plus paging ints; every settable field is stored as
 * given without checks.
 */
package com.http.request;

/**
 * Company, channel and paging for the course list of a channel. Nothing sets effect, so it stays 0.
 */
public class GetCLByChannelIdRequest extends BaseRequest {

    private String companyId;
    private String channelId;
    /**
     * pageNum and pageSize default to 0 until set; nothing here checks that they are positive.
     */
    private int pageNum;
    private int pageSize;
    private int effect;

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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getEffect() {
        return effect;
    }
}
