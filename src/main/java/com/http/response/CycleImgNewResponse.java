/*
 * Binds the carousel answer: list holds the banner entries in order, each with an image address
 * and a link target as text.
 */
package com.http.response;

import java.util.List;

/**
 * HECMS carousel (lbwz channel): list holds the banner entries, each an image and a link.
 */
public class CycleImgNewResponse extends BaseResponse {

    /**
     * Null when the key is missing, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String titleImg;
        private String href;

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
