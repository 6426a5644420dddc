/*
 * Fetches a paged QueSur list for a company and user with an integer type; the setters fill one
 * QueSurRequest, which buildUseCaseObservable passes to dataManager.getQueSurList.
 */
package com.http.useCase;

import com.http.request.QueSurRequest;

import rx.Observable;

public class GetQueSurUseCase extends BaseUseCase {
    /**
     * Built in the constructor and shared by all setters; each value stays in place until it is
     * overwritten.
     */
    private QueSurRequest request;

    public GetQueSurUseCase() {
        request = new QueSurRequest();
    }

    public void setCompanyId(String companyId) {
        request.setCompanyId(companyId);
    }

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    public void setType(int type) {
        request.setType(type);
    }

    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getQueSurList(request);
    }
}
