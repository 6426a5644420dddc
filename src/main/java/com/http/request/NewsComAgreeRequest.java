/*
 * Request whose only field is the comment id; getId and setId read and write commentId, and
 * toString prints it under the label id.
 */
package com.http.request;

/**
 * @Description: 新闻评论点赞
 * @params commentId:评论id
 */
public class NewsComAgreeRequest extends BaseRequest {
    private String commentId;

    public String getId() {
        return commentId;
    }

    public void setId(String id) {
        this.commentId = id;
    }

    @Override
    public String toString() {
        return "NewsComAgreeRequest{" +
                "id='" + commentId + '\'' +
                '}';
    }
}
