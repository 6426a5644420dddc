/*
 * Holds one page of an organisation's activities: the BaseResponse envelope, then content with the
 * page count and the rows. A caller reads getContent(), then getData() for the activities and
 * getPageTotal() to decide on the next page, keeping the page number itself. Each activity is text
 * only: id, title, release date, picture path and the issuing organisation's name. All members are
 * plain getter and setter pairs that keep the references they receive.
 */
package com.http.response;

import java.util.List;

/**
 * Paged activities of an organisation (party-affairs-service activities/app/activities).
 */
public class OrgActivitiesResponse extends BaseResponse {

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
        /**
         * Holds only this page's rows; appending pages is left to the caller.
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
         * One activity; attachmentPath is its cover image.
         */
        public static class DataBean {

            /**
             * The only identifier on a row; rows with equal titles are told apart only by it.
             */
            private String orgActivityId;
            private String activityTitle;
            private String releaseDate;
            /**
             * Held exactly as sent. Whether it is a full address or a path is not decided here,
             * and it may be null.
             */
            private String attachmentPath;
            /**
             * Display text of the issuing organisation, not a code.
             */
            private String fromOrgName;

            public String getOrgActivityId() {
                return orgActivityId;
            }

            public void setOrgActivityId(String orgActivityId) {
                this.orgActivityId = orgActivityId;
            }

            public String getActivityTitle() {
                return activityTitle;
            }

            public void setActivityTitle(String activityTitle) {
                this.activityTitle = activityTitle;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }

            public String getAttachmentPath() {
                return attachmentPath;
            }

            public void setAttachmentPath(String attachmentPath) {
                this.attachmentPath = attachmentPath;
            }

            public String getFromOrgName() {
                return fromOrgName;
            }

            public void setFromOrgName(String fromOrgName) {
                this.fromOrgName = fromOrgName;
            }
        }
    }
}
