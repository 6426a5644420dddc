/*
 * Wraps the questionnaire page in the online-test page type, so any change to
 * OnLineTestResponse.ContentBean also changes what this response can hold.
 */
package com.http.response;

/**
 * Paged questionnaires of the user (evaluation-service question/user/{openId}/1). The page has the
 * same shape as the online tests, so content is an OnLineTestResponse.ContentBean.
 */
public class QueSurResponse extends BaseResponse {

    private OnLineTestResponse.ContentBean content;

    public OnLineTestResponse.ContentBean getContent() {
        return content;
    }

    public void setContent(OnLineTestResponse.ContentBean content) {
        this.content = content;
    }
}
