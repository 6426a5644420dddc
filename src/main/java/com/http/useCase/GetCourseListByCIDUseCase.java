/*
 * Fetches a page of course list entries for one course id and user through
 * DataManager.getCourseListByCourseId, starting at page 1 with a page size of 10.
 */
package com.http.useCase;

import com.http.request.GetCourseListByCourseIdRequest;
import com.http.response.GetCourseListByCourseIdResponse;

import rx.Observable;

//根据课程id获取课程信息
public class GetCourseListByCIDUseCase extends BaseUseCase<GetCourseListByCourseIdResponse> {
      private GetCourseListByCourseIdRequest request=new GetCourseListByCourseIdRequest();
    /**
     * These defaults let a caller execute after setting only courseId and openId. setPageNum and
     * setPageSize override them; for example, setPageNum(2) requests page 2 while the size stays
     * 10.
     */
    public GetCourseListByCIDUseCase() {
        this.request.setPageNum(1);
        this.request.setPageSize(10);
    }

    public void setPageSize(int pageSize) {
        this.request.setPageSize(pageSize);
    }

    public void setPageNum(int pageNum) {
        this.request.setPageNum(pageNum);
    }

    public void setCourseId(String courseId) {
        this.request.setCourseId(courseId);
    }

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    @Override
    protected Observable<GetCourseListByCourseIdResponse> buildUseCaseObservable() {
        return this.dataManager.getCourseListByCourseId(this.request);
    }
}
