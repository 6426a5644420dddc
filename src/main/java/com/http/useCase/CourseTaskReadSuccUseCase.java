/*
 * Gathers content, user, company and org identifiers into a CourseTaskReadSuccRequest and sends it
 * through DataManager.getTaskCourseReadSucc; results arrive typed as CourseReadSuccResponse.
 */
package com.http.useCase;

import com.http.request.CourseTaskReadSuccRequest;
import com.http.response.CourseReadSuccResponse;

import rx.Observable;

public class CourseTaskReadSuccUseCase extends BaseUseCase<CourseReadSuccResponse> {
     /**
      * One request object lives as long as the use case; setters write into it, and nothing resets
      * it between executes.
      */
     private CourseTaskReadSuccRequest request=new CourseTaskReadSuccRequest();
    public void setContentId(String contentId){
        this.request.setContentId(contentId);
    }

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    public void setCompanyId(String companyId) {
        this.request.setCompanyId(companyId);
    }

    public void setOrgCode(String orgCode) {
        this.request.setOrgCode(orgCode);
    }

    @Override
    protected Observable<CourseReadSuccResponse> buildUseCaseObservable() {
        return this.dataManager.getTaskCourseReadSucc(this.request);
    }
}
