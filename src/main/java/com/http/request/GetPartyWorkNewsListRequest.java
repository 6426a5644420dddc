/*
 * Mutable holder of a channel id and two paging ints, stored as given.
 */
package com.http.request;

/**
 * Channel id and paging for the party work news.
 */
public class GetPartyWorkNewsListRequest extends BaseRequest {

    private String channelId;
    /**
     * Both paging ints default to 0 until set; nothing here checks that they are positive.
     */
    private int pageNum;
    private int pageSize;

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
}
