/*
 * Collects a news comment's content id, IP, text, user id and company id into one
 * NewsCommentsRequest, which buildUseCaseObservable passes to dataManager.getNewsComments.
 */
package com.http.useCase;

import com.http.request.NewsCommentsRequest;

import rx.Observable;

public class NewsCommentsUseCase extends BaseUseCase {
    /**
     * Fields are not cleared between builds, so a second comment through the same use case carries
     * over any value that is not set again.
     */
    private NewsCommentsRequest newsCommentsRequest = new NewsCommentsRequest();

    public void setContentId(String contentId) {
        newsCommentsRequest.setContentId(contentId);
    }

    public void setIp(String ip) {
        newsCommentsRequest.setIp(ip);
    }

    public void setText(String text) {
        newsCommentsRequest.setText(text);
    }

    public void setUserId(String userId) {
        newsCommentsRequest.setUserId(userId);
    }

    public void setCompanyId(String companyId) {
        newsCommentsRequest.setCompanyId(companyId);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return dataManager.getNewsComments(newsCommentsRequest);
    }
}
