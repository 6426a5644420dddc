/*
 * Fetches a page of comments for one content item through DataManager.getNewsCommentList. Paging,
 * sort order, a checked value, the site id and the company id are all stored on one request.
 */
package com.http.useCase;

import com.http.request.NewsCommentListRequest;
import com.http.response.NewsCommentListResponse;

import rx.Observable;

//资讯信息获取评论列表
public class GetNewsCommentListUseCase extends BaseUseCase<NewsCommentListResponse> {
     private NewsCommentListRequest request=new NewsCommentListRequest();
    public void setContentId(int contentId){
        this.request.setContentId(contentId);
    }
    /**
     * The pageNum argument goes into the request's pageNo field.
     */
    public void setPageNumAndPageSize(int pageNum,int pageSize){
        this.request.setPageNo(pageNum);
        this.request.setPageSize(pageSize);
    }
    /**
     * setOrderByCreateTimes writes orderDesc 0 and setOrderByUps writes 1. The later call wins; if
     * neither is called, the request's initial value is sent.
     */
    public void setOrderByCreateTimes(){
        this.request.setOrderDesc(0);
    }
    public void setOrderByUps(){
        this.request.setOrderDesc(1);
    }
    public void setChecked(int checked){
        this.request.setChecked(checked);
    }
    public void setSiteId(String siteId){
        this.request.setSiteId(siteId);
    }
    public void setCompanyId(String companyId){
        this.request.setCompanyId(companyId);
    }
    @Override
    protected Observable<NewsCommentListResponse> buildUseCaseObservable() {
        return this.dataManager.getNewsCommentList(this.request);
    }
}
