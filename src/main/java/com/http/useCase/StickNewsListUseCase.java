/*
 * Fetches the stick news list as a StickNewsListResponse; it uses the same NewsListRequest and
 * setNewsListUri as NewsListUseCase but calls dataManager.getStickNewsList.
 */
package com.http.useCase;

import com.http.request.NewsListRequest;
import com.http.response.StickNewsListResponse;

import rx.Observable;

public class StickNewsListUseCase extends BaseUseCase<StickNewsListResponse> {

    private int currentPage;
    private NewsListRequest request;

    public StickNewsListUseCase() {
        request = new NewsListRequest();
    }

    /**
     * The page number travels with the URI in a single call.
     */
    public void setNewsListUri(String newsListUri, int page) {
        request.setNewsListUri(newsListUri, page);
    }


    @Override
    protected Observable<StickNewsListResponse> buildUseCaseObservable() {
        return dataManager.getStickNewsList(request);
    }
}
