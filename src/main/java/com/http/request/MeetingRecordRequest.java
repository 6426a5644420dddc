/*
 * Mutable holder of the user's openId and two paging ints, stored as given.
 */
package com.http.request;

/**
 * OpenId and paging for the meeting records.
 */
public class MeetingRecordRequest extends BaseRequest {

    private String openId;
    /**
     * Both paging ints default to 0 until set; nothing here checks that they are positive.
     */
    private int pageNum;
    private int pageSize;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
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
