/*
 * Binds one page of messages: content wraps pageTotal and data, and each DataBean is one message
 * with its type, title, body, update time and read flag. A caller checks isSucc, reads
 * content.getData(), and uses pageTotal to decide whether another page exists. The beans are
 * mutable, so a read state changed here stays visible to every list holding the same object.
 */
package com.http.response;

import java.util.List;

/**
 * One page of the user's messages (home ticker and message list): content.data with pageTotal.
 */
public class HomeMessageResponse extends BaseResponse {

    /**
     * Null when the answer lacks a content key.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        /**
         * Defaults to 0 when the key is missing, so no further page would be requested.
         */
        private int pageTotal;
        /**
         * Null when the key is missing; check it before iterating.
         */
        private List<DataBean> data;

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One message. messageRecordId is what marking it read sends back; read is the read state.
         */
        public static class DataBean {

            private String messageRecordId;
            /**
             * The type as a number, while typeName is the text to show; both are carried, and
             * neither is checked against the other.
             */
            private int messageType;
            private String typeName;
            private String messageTitle;
            private String messageContent;
            /**
             * Kept as the server's text with no date parsing, so ordering by time needs parsing by
             * the caller.
             */
            private String updateTime;
            /**
             * A primitive, so a missing key reads as unread; the setter lets a caller flip it to
             * true without reloading the page.
             */
            private boolean read;

            public String getMessageRecordId() {
                return messageRecordId;
            }

            public void setMessageRecordId(String messageRecordId) {
                this.messageRecordId = messageRecordId;
            }

            public int getMessageType() {
                return messageType;
            }

            public void setMessageType(int messageType) {
                this.messageType = messageType;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * The accessor isRead follows bean naming for a boolean called read.
             */
            public boolean isRead() {
                return read;
            }

            public void setRead(boolean read) {
                this.read = read;
            }
        }
    }
}
