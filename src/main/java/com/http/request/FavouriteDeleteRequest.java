package com.http.request;

import java.util.List;

/**
 * Body of the favourite delete call: the ids to remove and the user's openId.
 */
public class FavouriteDeleteRequest extends BaseRequest {

    /**
     * setList keeps the caller's list object itself, so later changes the caller makes to that
     * list are seen here; it is null until set.
     */
    private List<String> list;
    private String openId;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
