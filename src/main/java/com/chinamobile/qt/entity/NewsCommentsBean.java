/*
 * Keeps the time of the user's last comment on each article, keyed by contentId.
 */
package com.chinamobile.qt.entity;

/**
 * Row of NEWS_COMMENTS_BEAN (NewsCommentsBeanDao): when the user last commented on an
 * article, in seconds, for the one-comment-per-minute rule.
 */
public class NewsCommentsBean {

    private Long tabid;
    private String contentId;
    /**
     * A primitive long, so it is 0 rather than null when unset. Under the one-minute rule, 0
     * counts as long past. Example: a comment at 1000 seconds blocks another until 1060.
     */
    private long lastCommentsTime;

    public NewsCommentsBean() {
    }

    public NewsCommentsBean(Long tabid, String contentId, long lastCommentsTime) {
        this.tabid = tabid;
        this.contentId = contentId;
        this.lastCommentsTime = lastCommentsTime;
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public long getLastCommentsTime() {
        return lastCommentsTime;
    }

    public void setLastCommentsTime(long lastCommentsTime) {
        this.lastCommentsTime = lastCommentsTime;
    }
}
