/*
 * Reports a course view inside a study task: content id, open id, company id, duration, id, study
 * task id and org code all go into one SetTaskCourseViewRequest, which buildUseCaseObservable
 * passes to dataManager.setTaskCourseView.
 */
package com.http.useCase;

import com.http.request.SetTaskCourseViewRequest;
import com.http.response.SetMessageReadResponse;

import rx.Observable;

public class SetTaskCourseViewUseCase extends BaseUseCase<SetMessageReadResponse> {

    /**
     * Unlike the request in SetCourseViewUseCase, this one also carries an id and a studyTaskId.
     */
    private SetTaskCourseViewRequest request = new SetTaskCourseViewRequest();

    public SetTaskCourseViewUseCase() {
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


    public void setCourseDuration(String courseDuration) {
        request.setCourseDuration(courseDuration);
    }

    public void setId(String id) {
        request.setId(id);
    }

    /**
     * Like every field here, it persists across builds until it is set again.
     */
    public void setStudyTaskId(String studyTaskId) {
        request.setStudyTaskId(studyTaskId);
    }
    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }


    @Override
    protected Observable<SetMessageReadResponse> buildUseCaseObservable() {
        return dataManager.setTaskCourseView(request);
    }
}
