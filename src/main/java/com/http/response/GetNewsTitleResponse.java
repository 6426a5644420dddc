/*
 * The same name-and-URL pair as a column entry, without the BaseResponse envelope, so it has no
 * status fields; each array element binds to one instance.
 */
package com.http.response;

/**
 * One HECMS news channel (hecms/.../index.jhtml answers with a plain JSON array of these): name is
 * the tab title, url the channel's list address that a channel fragment loads.
 */
public class GetNewsTitleResponse {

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
