/*
 * Maps the logout reply, whose nested content object holds the single url string.
 */
package com.chinamobile.qt.entity;

/**
 * Reply of the logout call; content carries the URL to open to end the session.
 */
public class ExitEntity {

    /**
     * Stays null when the reply has no content object.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Where the logout goes next.
     */
    public static class ContentBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
