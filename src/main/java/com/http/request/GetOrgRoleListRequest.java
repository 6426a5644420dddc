/*
 * Wraps the user's openId, null until setOpenId stores it.
 */
package com.http.request;

/**
 * OpenId for the user's org role list.
 */
public class GetOrgRoleListRequest extends BaseRequest {

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
