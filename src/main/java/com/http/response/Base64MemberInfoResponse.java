/*
 * Carries one text value beside whatever BaseResponse holds, exposed through a getter and setter
 * pair.
 */
package com.http.response;

public class Base64MemberInfoResponse extends BaseResponse {

    private String content;

    public String getContentBean() {
        return content;
    }

    public void setContentBean(String contentBean) {
        this.content = contentBean;
    }

    @Override
    public String toString() {
        // Labels the content field as ContentBean.
        return "Base64Response{" +
                "ContentBean='" + content + '\'' +
                '}';
    }
}
