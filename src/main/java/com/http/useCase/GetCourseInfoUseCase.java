/*
 * Fetches course info for one course id via DataManager.getCourseInfoByCourseId.
 */
package com.http.useCase;

import com.http.response.GetCourseInfoResponse;

import rx.Observable;

/**
 * 获取课程信息
 */

public class GetCourseInfoUseCase extends BaseUseCase<GetCourseInfoResponse> {

    /**
     * Held as a plain field rather than in a request object; it is null until setCourseId is
     * called.
     */
    private String courseId;

    public void setCourseId(String courseId) {
        this.courseId=courseId;
    }
    @Override
    protected Observable<GetCourseInfoResponse> buildUseCaseObservable() {
        return this.dataManager.getCourseInfoByCourseId(courseId);
    }
}
