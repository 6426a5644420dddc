/*
 * Holds a single int rule code; an absent content leaves it at 0, which cannot be told apart from
 * a real rule 0.
 */
package com.http.response;

/**
 * The display rule for organisation activities of a company (app-service roledisplay/displayrule);
 * content is the rule code passed on to the activities request.
 */
public class RoleActivityDisplay extends BaseResponse {

    private int content;

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }
}
