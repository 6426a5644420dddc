/*
 * Binds the detail answer for one course: content holds a single Content object rather than a
 * list, with display text and a class count.
 */
package com.http.response;

/**
 * The catalogue entry of one course (cover, title, description, number of classes, time).
 */
public class GetCourseInfoResponse extends BaseResponse {

    /**
     * Null when the answer has no content key, so check isSucc and null before reading any field.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {

        private String title;
        private String coverImg;
        /**
         * The course description text, bound from the JSON key dec.
         */
        private String dec;
        /**
         * An int, so a missing key reads as 0 classes.
         */
        private int totalClass;
        /**
         * Kept as the server's text; no date or duration parsing happens here.
         */
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public int getTotalClass() {
            return totalClass;
        }

        public void setTotalClass(int totalClass) {
            this.totalClass = totalClass;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
