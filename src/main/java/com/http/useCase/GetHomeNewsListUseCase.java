/*
 * Fetches the home news list by sending a company id, an org code, an integer site id and an
 * access path to DataManager.getHomeNewsList.
 */
package com.http.useCase;

import com.http.request.GetHomeNewsListRequest;
import com.http.response.HomeNewsListResponse;

import rx.Observable;

//获取首页列表
public class GetHomeNewsListUseCase extends BaseUseCase<HomeNewsListResponse> {
    private GetHomeNewsListRequest request=new GetHomeNewsListRequest();
    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    public void setOrgCode(String orgCode) {
        this.request.setOrgCode(orgCode);
    }

    /**
     * siteId is an int here, while the comment-list request in this package takes its site id as a
     * String.
     */
    public void setSiteId(int siteId) {
        this.request.setSiteId(siteId);
    }

    public void setAccessPath(String accessPath) {
        this.request.setAccessPath(accessPath);
    }

    @Override
    protected Observable<HomeNewsListResponse> buildUseCaseObservable() {
        return this.dataManager.getHomeNewsList(this.request);
    }
}
