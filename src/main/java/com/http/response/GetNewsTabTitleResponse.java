/*
 * A plain pair of values for one column. Unlike most responses here it does not extend
 * BaseResponse, so it has no succ, code or msg, and no failure can be read from it.
 */
package com.http.response;

/**
 * One HECMS news column, as read for the column tabs (hecms/.../index.jhtml answers with a plain
 * JSON array of these): name is the tab title, url the column's list address.
 */
public class GetNewsTabTitleResponse {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
