/*
 * Fetches the company's activity display rule through dataManager. companyId is read only when the
 * observable is built, so set it first.
 */
package com.http.useCase;

import com.http.response.RoleActivityDisplay;

import rx.Observable;

/**
 * 获取公司的角色活动显示规则
 */
public class RoleDisplayUseCase extends BaseUseCase<RoleActivityDisplay> {
    private String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    protected Observable<RoleActivityDisplay> buildUseCaseObservable() {
        return dataManager.getRoleDisplay(companyId);
    }
}
