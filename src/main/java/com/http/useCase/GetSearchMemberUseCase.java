/*
 * Searches members of a company by keywords, paged, returning a MemberInfoResponse; the setters
 * fill one MemberSearchRequest, which buildUseCaseObservable passes to
 * dataManager.getSearchMember.
 */
package com.http.useCase;

import com.http.request.MemberSearchRequest;
import com.http.response.MemberInfoResponse;

import rx.Observable;

public class GetSearchMemberUseCase extends BaseUseCase<MemberInfoResponse> {
    private MemberSearchRequest request = new MemberSearchRequest();


    public void setCompanyId(String companyId) {
        request.setCompanyId(companyId);
    }

    /**
     * Setting new keywords does not reset the page number; it keeps its last value in the shared
     * request.
     */
    public void setKeyWords(String keyWords) {
        request.setKeywords(keyWords);
    }

    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }

    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }


    @Override
    protected Observable<MemberInfoResponse> buildUseCaseObservable() {
        return dataManager.getSearchMember(request);
    }
}
