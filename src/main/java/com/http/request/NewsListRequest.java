/*
 * Request holding a list uri and a page number, set together by one setter; until then the uri is
 * null and the page is 0.
 */
package com.http.request;

public class NewsListRequest extends BaseRequest {


    private String newsListUri;

    public String getNewsListUri() {
        return newsListUri;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int currentPage;

    public void setNewsListUri(String newsListUri, int currentPage) {
        this.newsListUri = newsListUri;
        this.currentPage = currentPage;
    }
}
