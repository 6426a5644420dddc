/*
 * Holds one page of an organisation's leaders: the BaseResponse envelope, then content with the
 * page count and the rows. A caller reads getContent(), then getData() for the leaders and
 * getPageTotal() for paging, keeping the page number itself. Each leader is text only: name, post
 * title and picture address.
 */
package com.http.response;

import java.util.List;

/**
 * Paged leaders of an organisation (party-affairs-service orgs/currentorgleaders).
 */
public class OrgLeaderResponse extends BaseResponse {

    /**
     * Null when the answer has no content object; check it before reaching pageTotal or data.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * One page of results: pageTotal is the number of pages, data the rows of this page.
     */
    public static class ContentBean {

        /**
         * A primitive int, so 0 when absent rather than null.
         */
        private int pageTotal;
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
         * One leader with the title of the post.
         */
        public static class DataBean {

            private String leaderName;
            private String positionTitle;
            /**
             * Held as given and may be null when absent; nothing here supplies a default picture.
             */
            private String avatarUrl;

            public String getLeaderName() {
                return leaderName;
            }

            public void setLeaderName(String leaderName) {
                this.leaderName = leaderName;
            }

            public String getPositionTitle() {
                return positionTitle;
            }

            public void setPositionTitle(String positionTitle) {
                this.positionTitle = positionTitle;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }
        }
    }
}
