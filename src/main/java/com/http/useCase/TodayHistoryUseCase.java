/*
 * Fetches today-in-history items for the given channel ids and day, passing one
 * TodayInHistoryRequest to dataManager.getTodayHisTory; the result is untyped.
 */
package com.http.useCase;

import com.http.request.TodayInHistoryRequest;

import rx.Observable;

public class TodayHistoryUseCase extends BaseUseCase {
    private TodayInHistoryRequest request;

    public TodayHistoryUseCase() {
        request = new TodayInHistoryRequest();
    }

    public void setChannelIds(String channelIds) {
        request.setChannelIds(channelIds);
    }

    /**
     * The day is a String forwarded as given, and this class enforces no format on it.
     */
    public void setToday(String today) {
        request.setToday(today);
    }


    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getTodayHisTory(request);
    }
}
