/*
 * Fetches a page of a news list as a NewsListResponse; setNewsListUri places the list URI and page
 * number into one NewsListRequest, which buildUseCaseObservable passes to dataManager.getNewsList.
 */
package com.http.useCase;

import com.http.request.NewsListRequest;
import com.http.response.NewsListResponse;

import rx.Observable;

public class NewsListUseCase extends BaseUseCase<NewsListResponse> {

    private int currentPage;
    private NewsListRequest request;

    public NewsListUseCase() {
        request = new NewsListRequest();
    }

    public void setNewsListUri(String newsListUri, int page) {
        request.setNewsListUri(newsListUri, page);
    }


    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getNewsList(request);
    }


}
