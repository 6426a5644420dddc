/*
 * Fetches the company's point rules through dataManager. companyId is read only when the
 * observable is built, so set it before that.
 */
package com.http.useCase;

import com.http.response.PointRulesResponse;

import rx.Observable;

/**
 * 获取积分规则（按公司）
 */
public class PointRulesUseCase extends BaseUseCase<PointRulesResponse> {
    private String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    protected Observable<PointRulesResponse> buildUseCaseObservable() {
        return dataManager.getPointRules(companyId);
    }
}
