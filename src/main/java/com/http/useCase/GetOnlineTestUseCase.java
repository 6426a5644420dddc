/*
 * Fetches a page of tests from DataManager.getTestList for a company and user, using an integer
 * type plus a page number and page size.
 */
package com.http.useCase;

import com.http.request.OnLineTestRequest;

import rx.Observable;

//获取考试列表
public class GetOnlineTestUseCase extends BaseUseCase {
    /**
     * Because this class extends the raw BaseUseCase, subscribers receive untyped items; fields
     * not set keep the request's initial values.
     */
    private OnLineTestRequest request=new OnLineTestRequest();
    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    public void setType(int type) {
        this.request.setType(type);
    }

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return this.dataManager.getTestList(this.request);
    }
}
