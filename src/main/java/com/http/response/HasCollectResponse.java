/*
 * Adds only the boolean body to the envelope; a missing body key reads as false, meaning not
 * collected.
 */
package com.http.response;

/**
 * HECMS answer to "is this article collected": body is true when the user has collected it.
 */
public class HasCollectResponse extends BaseResponse {

    private boolean body;

    public boolean isBody() {
        return body;
    }

    public void setBody(boolean body) {
        this.body = body;
    }
}
