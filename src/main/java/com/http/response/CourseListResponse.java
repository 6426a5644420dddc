/*
 * A response whose content is a list of empty beans, so nothing but the number of entries can be
 * read from it.
 */
package com.http.response;

import java.util.List;

/**
 * A list of courses under content. Only StudyListAdapter names its ContentBean (as the type of an
 * unused view holder), so the bean carries no fields.
 */
public class CourseListResponse extends BaseResponse {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
    }
}
