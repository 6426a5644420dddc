/*
 * Calls dataManager.setNewsContentReadPoint with a SetNewsContentReadPointRequest carrying a
 * content id, an open id and a tranType string; the reply reuses the SetMessageReadResponse type.
 */
package com.http.useCase;

import com.http.request.SetNewsContentReadPointRequest;
import com.http.response.SetMessageReadResponse;

import rx.Observable;

public class SetNewsContentReadPointUseCase extends BaseUseCase<SetMessageReadResponse> {
    private SetNewsContentReadPointRequest request = new SetNewsContentReadPointRequest();

    public SetNewsContentReadPointUseCase() {
    }


    public void setId(String id) {
        request.setId(id);
    }

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    /**
     * tranType is a free String here, and this class makes no check on its value.
     */
    public void setTranType(String tranType) {
        request.setTranType(tranType);
    }


    @Override
    protected Observable<SetMessageReadResponse> buildUseCaseObservable() {
        return dataManager.setNewsContentReadPoint(request);
    }
}
