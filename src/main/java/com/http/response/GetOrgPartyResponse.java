/*
 * Binds one page of an organisation's party members: content carries pageTotal, recordTotal and
 * data, the members on this page. recordTotal counts all pages while data holds only one, so 45
 * members in pages of 20 would give pageTotal 3 and a last page of 5.
 */
package com.http.response;

import java.util.List;

/**
 * One page of the party members of an organisation, with the page and record totals.
 */
public class GetOrgPartyResponse extends BaseResponse {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * recordTotal is the number of members in all pages.
     */
    public static class ContentBean {

        private int pageTotal;
        /**
         * Defaults to 0 when the key is missing, which would show an empty organisation even if
         * data has rows.
         */
        private int recordTotal;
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

        public int getRecordTotal() {
            return recordTotal;
        }

        public void setRecordTotal(int recordTotal) {
            this.recordTotal = recordTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One member: a display name and an image address, both as text and unchecked.
         */
        public static class DataBean {

            private String userName;
            private String userImg;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }
        }
    }
}
