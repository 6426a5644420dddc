/*
 * Fetches a paged course list under one course id for a user as a GetCourseListByCourseIdResponse;
 * the constructor seeds paging, the setters fill the rest of one GetCourseListByCourseIdRequest,
 * and buildUseCaseObservable passes it to dataManager.getTaskCourseListByCourseId.
 */
package com.http.useCase;

import com.http.request.GetCourseListByCourseIdRequest;
import com.http.response.GetCourseListByCourseIdResponse;

import rx.Observable;

public class GetTaskCourseListByCIDUseCase extends BaseUseCase<GetCourseListByCourseIdResponse> {
    private GetCourseListByCourseIdRequest request;

    public GetTaskCourseListByCIDUseCase() {
        // The request must exist before the paging defaults below are written into it.
        request = new GetCourseListByCourseIdRequest();

        // The first page of 10 until setPageNum and setPageSize are called.
        request.setPageNum(1);
        request.setPageSize(10);
    }

    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }

    /**
     * Overrides the default of 1; the page size stays 10 unless setPageSize is also called.
     */
    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }

    public void setCourseId(String courseId) {
        request.setCourseId(courseId);
    }

    @Override
    protected Observable<GetCourseListByCourseIdResponse> buildUseCaseObservable() {
        return dataManager.getTaskCourseListByCourseId(request);
    }


    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }
}
