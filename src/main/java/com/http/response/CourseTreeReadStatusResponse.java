/*
 * Binds the read-status answer for one course-tree leaf: content wraps a single list with no
 * paging data, so the whole leaf arrives in one answer. Each DataBean pairs a content id with
 * display fields and a hasRead flag.
 */
package com.http.response;

import java.util.List;

/**
 * The items of one course-tree leaf with the user's read state: content.data is the item list.
 */
public class CourseTreeReadStatusResponse extends BaseResponse {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        /**
         * Null when the key is missing; check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * The only identifier on an item; title, titleImg and createTime are plain display
             * text, and none of them is parsed here.
             */
            private String contentId;
            private String title;
            private String titleImg;
            private String createTime;
            /**
             * A primitive, so an item without the key reads as unread.
             */
            private boolean hasRead;

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleImg() {
                return titleImg;
            }

            public void setTitleImg(String titleImg) {
                this.titleImg = titleImg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * The accessor is named isHasRead after the field, as bean naming gives for a boolean
             * called hasRead.
             */
            public boolean isHasRead() {
                return hasRead;
            }

            public void setHasRead(boolean hasRead) {
                this.hasRead = hasRead;
            }
        }
    }
}
