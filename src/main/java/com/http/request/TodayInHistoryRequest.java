/*
 * Request carrying a channel id string and a day string, both null until their setters are called.
 */
package com.http.request;

public class TodayInHistoryRequest extends BaseRequest {

    private String channelIds;
    private String today;

    public String getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
