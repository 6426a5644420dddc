/*
 * Carries the one message id that the caller sets before sending; nothing checks it for null or
 * empty.
 */
package com.http.request;

/**
 * Message id to mark as read.
 */
public class SetMessageListReadRequest extends BaseRequest {

    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
