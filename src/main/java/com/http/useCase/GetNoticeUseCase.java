package com.http.useCase;

import unnamed.cfr;

//(获取到期通知)
public class GetNoticeUseCase extends BaseUseCase {
    /**
     * Takes no input, so execute can run right after construction.
     */
    @Override
    protected cfr  buildUseCaseObservable() {
        return this.dataManager.getNotice();
    }
}
