/*
 * Carries only the openId for the party-info call; it stays null until set.
 */
package com.http.request;

/**
 * OpenId for the user's party info.
 */
public class UserPartyInfoRequest extends BaseRequest {

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
