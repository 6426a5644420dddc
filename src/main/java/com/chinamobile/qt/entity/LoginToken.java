/*
 * Maps the token reply, whose one value of use sits at content.accessToken.
 */
package com.chinamobile.qt.entity;

/**
 * Reply of the oauth token exchange; content carries the access token.
 */
public class LoginToken {

    /**
     * Stays null when the reply has no content, so check getContent before reading the token.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The token the app sends with its requests.
     */
    public static class ContentBean {

        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
