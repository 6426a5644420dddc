/*
 * Binds the channel list of the course centre: content holds the top channels, and each
 * ContentBean nests further ContentBeans through childMenus, so the tree can reach any depth. Each
 * node holds only its ids, name, type and company id, all as text.
 */
package com.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Course-centre channels of a company: content is the list of top channels, each with its
 * childMenus. Channels are Serializable because a channel's child list travels in a Bundle.
 */
public class CoursesResponse extends BaseResponse {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Must implement Serializable itself, because a static nested class gains nothing from its
     * outer class. Serializing one node also serializes its childMenus list and every node below
     * it.
     */
    public static class ContentBean implements Serializable {

        private String channelId;
        private String channelName;
        private String channelType;
        private String companyId;
        /**
         * Null or empty on channels without children, so code walking the tree must stop on both.
         */
        private List<ContentBean> childMenus;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public List<ContentBean> getChildMenus() {
            return childMenus;
        }

        public void setChildMenus(List<ContentBean> childMenus) {
            this.childMenus = childMenus;
        }
    }
}
