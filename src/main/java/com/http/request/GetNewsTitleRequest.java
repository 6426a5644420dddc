/*
 * Request carrying one access path, which stays null until setAccessPath is called.
 */
package com.http.request;

public class GetNewsTitleRequest extends BaseRequest {


    private String accessPath;

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

}
