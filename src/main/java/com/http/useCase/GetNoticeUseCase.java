/*
 * Fetches notices from DataManager.getNotice with no parameters, through the raw, untyped base use
 * case.
 */
package com.http.useCase;

import rx.Observable;

//(获取到期通知)
public class GetNoticeUseCase extends BaseUseCase {
    @Override
    protected Observable  buildUseCaseObservable() {
        return this.dataManager.getNotice();
    }
}
