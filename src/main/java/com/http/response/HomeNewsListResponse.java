/*
 * Binds the home feed: content is a list of channel beans, each with an id, a name, a numeric
 * fromChannelType and its items in contentIndexDtos. Each item also has its own channelName and
 * fromChannelType fields, which stay null and 0 unless the JSON fills them or a caller copies them
 * from the parent. That copy lets a flat list of items, once taken out of their channels, still
 * tell which kind of channel each came from. Each item may carry a list of PicturesBean, each
 * holding one picture address.
 */
package com.http.response;

import java.util.List;

/**
 * Home page feed by channel (content/index/app): content lists the channels, each with its latest
 * items in contentIndexDtos. fromChannelType tells the kind of channel: 1 party work, 2 news,
 * 3 organisation activities.
 */
public class HomeNewsListResponse extends BaseResponse {

    /**
     * Null when the answer lacks a content key; check it before iterating.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {

        private String channelId;
        private String channelName;
        /**
         * An int, so a missing key reads as 0, which matches none of the channel kinds.
         */
        private int fromChannelType;
        /**
         * Null when the channel has no items key; check it before iterating.
         */
        private List<ContentIndexDtosBean> contentIndexDtos;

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

        public int getFromChannelType() {
            return fromChannelType;
        }

        public void setFromChannelType(int fromChannelType) {
            this.fromChannelType = fromChannelType;
        }

        public List<ContentIndexDtosBean> getContentIndexDtos() {
            return contentIndexDtos;
        }

        public void setContentIndexDtos(List<ContentIndexDtosBean> contentIndexDtos) {
            this.contentIndexDtos = contentIndexDtos;
        }

        /**
         * One feed item. channelName and fromChannelType are copied in from the owning channel
         * by the home screen; attrContentType is the layout: "1" large, "2" single, "3" three
         * pictures.
         */
        public static class ContentIndexDtosBean {

            private String id;
            private String title;
            private String url;
            /**
             * The release date is kept as the server's text, with no parsing or time-zone handling
             * here.
             */
            private String releaseDate;
            private String origin;
            /**
             * Held as text, so it must be compared with the string forms "1", "2" and "3", not
             * with numbers.
             */
            private String attrContentType;
            private String channelName;
            /**
             * A primitive, so it reads 0 until the copy from the owning channel is made.
             */
            private int fromChannelType;
            /**
             * May be null, or shorter than a layout expects, so index it with a size check; for
             * example, a three-picture layout reading index 2 on a list of 2 throws
             * IndexOutOfBoundsException.
             */
            private List<PicturesBean> pictures;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getAttrContentType() {
                return attrContentType;
            }

            public void setAttrContentType(String attrContentType) {
                this.attrContentType = attrContentType;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public int getFromChannelType() {
                return fromChannelType;
            }

            public void setFromChannelType(int fromChannelType) {
                this.fromChannelType = fromChannelType;
            }

            public List<PicturesBean> getPictures() {
                return pictures;
            }

            public void setPictures(List<PicturesBean> pictures) {
                this.pictures = pictures;
            }

            /**
             * picPaths is one picture address, relative to the server or absolute.
             */
            public static class PicturesBean {

                /**
                 * A relative address needs the server base prefixed before loading, while an
                 * absolute one is used as it is; check the scheme to tell them apart.
                 */
                private String picPaths;

                public String getPicPaths() {
                    return picPaths;
                }

                public void setPicPaths(String picPaths) {
                    this.picPaths = picPaths;
                }
            }
        }
    }
}
