/*
 * Asks DataManager.getCourseTreeReadStatus for read status, using a request that holds an id and
 * an openId; the caller sets both before execute.
 */
package com.http.useCase;

import com.http.request.CourseTreeReadStatusRequest;
import com.http.response.CourseTreeReadStatusResponse;

import rx.Observable;

public class CourseTreeReadStatusUseCase extends BaseUseCase<CourseTreeReadStatusResponse> {
    /**
     * Any field not set before execute is sent with the request object's initial value.
     */
    private CourseTreeReadStatusRequest request=new CourseTreeReadStatusRequest();
    public void setId(String id){
        this.request.setId(id);
    }

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    @Override
    protected Observable<CourseTreeReadStatusResponse> buildUseCaseObservable() {
        return this.dataManager.getCourseTreeReadStatus(this.request);
    }
}
