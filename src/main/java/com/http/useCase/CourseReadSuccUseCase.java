/*
 * Collects content, user, company and org identifiers into one CourseReadSuccRequest and hands it
 * to DataManager.getCourseReadSucc when the inherited execute runs.
 */
package com.http.useCase;

import com.http.request.CourseReadSuccRequest;
import com.http.response.CourseReadSuccResponse;

import rx.Observable;

//课程详情获取学习成绩
public class CourseReadSuccUseCase extends BaseUseCase<CourseReadSuccResponse> {
     /**
      * Created once per use case, so values from earlier setter calls carry over to later executes
      * until they are overwritten.
      */
     private CourseReadSuccRequest request=new CourseReadSuccRequest();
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
        return this.dataManager.getCourseReadSucc(this.request);
    }

}
