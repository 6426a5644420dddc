/*
 * Reports a course view for a user: content id, open id, company id, duration and org code go into
 * one SetCourseViewRequest, which buildUseCaseObservable passes to dataManager.setCourseView, with
 * a SetMessageReadResponse as the reply.
 */
package com.http.useCase;

import com.http.request.SetCourseViewRequest;
import com.http.response.SetMessageReadResponse;

import rx.Observable;

public class SetCourseViewUseCase extends BaseUseCase<SetMessageReadResponse> {
    private SetCourseViewRequest request = new SetCourseViewRequest();

    public SetCourseViewUseCase() {
    }

    public void setContentId(String contentId) {
        request.setContentId(contentId);
    }

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    public void setCompanyId(String companyId) {
        request.setCompanyId(companyId);
    }


    /**
     * The duration is taken as a String and forwarded as given; this class applies no parsing or
     * range check.
     */
    public void setCourseDuration(String courseDuration) {
        request.setCourseDuration(courseDuration);
    }


    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }


    @Override
    protected Observable<SetMessageReadResponse> buildUseCaseObservable() {
        return dataManager.setCourseView(request);
    }
}
