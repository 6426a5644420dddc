/*
 * Marks one message as read by its id: setMessageId fills a SetMessageListReadRequest, and
 * buildUseCaseObservable passes it to dataManager.setMessageRead, returning a
 * SetMessageReadResponse.
 */
package com.http.useCase;

import com.http.request.SetMessageListReadRequest;
import com.http.response.SetMessageReadResponse;

import rx.Observable;

public class SetMessageReadUseCase extends BaseUseCase<SetMessageReadResponse> {

    private SetMessageListReadRequest request = new SetMessageListReadRequest();

    public SetMessageReadUseCase() {
    }

    public void setMessageId(String messageId) {
        request.setMessageId(messageId);
    }

    @Override
    protected Observable<SetMessageReadResponse> buildUseCaseObservable() {
        return dataManager.setMessageRead(request);
    }
}
