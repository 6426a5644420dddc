/*
 * Wraps the user's openId, null until set.
 */
package com.http.request;

/**
 * OpenId for the user's favourites.
 */
public class MyFavouriteRequest extends BaseRequest {

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
