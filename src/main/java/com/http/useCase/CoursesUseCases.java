/*
 * Builds a CoursesRequest from a company id, a parent id and a display flag, and fetches it
 * through DataManager.getCoursesFirstTitle.
 */
package com.http.useCase;

import com.http.request.CoursesRequest;
import com.http.response.CoursesResponse;

import rx.Observable;

//课程第一个二级标题获取
public class CoursesUseCases extends BaseUseCase<CoursesResponse> {
      private CoursesRequest request=new CoursesRequest();
    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    public void setParentId(String parentId) {
        this.request.setParentId(parentId);
    }

    /**
     * The flag goes straight to the request; this use case applies no default of its own.
     */
    public void setDisplay(boolean display) {
        this.request.setDisplay(display);
    }

    @Override
    protected Observable<CoursesResponse> buildUseCaseObservable() {
        return this.dataManager.getCoursesFirstTitle(this.request);
    }
}
