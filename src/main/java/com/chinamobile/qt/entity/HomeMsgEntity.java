/*
 * Holds one message's type, text, read flag and date, plus the BadgeView the adapter attached for
 * it; every field can be changed through a setter.
 */
package com.chinamobile.qt.entity;

import com.allenliu.badgeview.BadgeView;

/**
 * One message row: the home ticker builds it from four values, the message list from seven. The
 * adapter keeps the row's unread badge here so a partial rebind can hide it.
 */
public class HomeMsgEntity {

    private String type;
    private String msg;
    /**
     * Changes only through setRead, and the entity never touches the badge when it does.
     */
    private boolean read;
    private String content;
    private String releaseDate;
    private int msgType;
    private String msgRecordId;
    /**
     * Null until setBadgeView is called; the entity only stores the reference and never creates or
     * shows the badge.
     */
    private BadgeView badgeView;

    /**
     * The short form leaves content and msgRecordId null and msgType 0, so msgType alone cannot
     * tell a ticker entry from a message of type 0.
     */
    public HomeMsgEntity(String type, String msg, boolean read, String releaseDate) {
        this.type = type;
        this.msg = msg;
        this.read = read;
        this.releaseDate = releaseDate;
    }

    public HomeMsgEntity(String type, String msg, boolean read, String content, String releaseDate,
            int msgType, String msgRecordId) {
        this.type = type;
        this.msg = msg;
        this.read = read;
        this.content = content;
        this.releaseDate = releaseDate;
        this.msgType = msgType;
        this.msgRecordId = msgRecordId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgRecordId() {
        return msgRecordId;
    }

    public void setMsgRecordId(String msgRecordId) {
        this.msgRecordId = msgRecordId;
    }

    public BadgeView getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(BadgeView badgeView) {
        this.badgeView = badgeView;
    }
}
