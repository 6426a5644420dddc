/*
 * Two paging ints only, both 0 until set; same shape as GetHomeMessageRequest but a separate type.
 */
package com.http.request;

/**
 * Paging for the full message list.
 */
public class GetHomeMessageListRequest extends BaseRequest {

    private int pageNum;
    private int pageSize;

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
