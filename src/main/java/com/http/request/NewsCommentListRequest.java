/*
 * Comment-list query parameters. Site id starts as "1" and every int field starts at 0, so an
 * unset order resolves to createTime, and page number and size are 0 until set.
 */
package com.http.request;

/**
 * @Description: 新闻评论列表请求
 */
public class NewsCommentListRequest extends BaseRequest {
    private int contentId;
    private int checked;
    private String siteId="1"; //站点标识
    private int pageNo;
    private int pageSize;
    private int orderDesc; //排序方式 （0=createTime，其它=ups）


    private String companyId;


    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }


    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Turns the stored int into a sort field name: 0 gives "createTime", and any other value, such
     * as 1 or -1, gives "ups".
     */
    public String getOrderDesc() {
        return (this.orderDesc == 0) ? "createTime" : "ups";
    }

    public void setOrderDesc(int orderDesc) {
        this.orderDesc = orderDesc;
    }


    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

}
