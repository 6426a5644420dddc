/*
 * Fetches a paged study task list for a user in an organisation as a StudyTaskResponse; open id,
 * org code and paging fill one StudyTaskRequest, which is passed to dataManager.getStudyTask.
 */
package com.http.useCase;

import com.http.request.StudyTaskRequest;
import com.http.response.StudyTaskResponse;

import rx.Observable;

public class StudyTaskUseCase extends BaseUseCase<StudyTaskResponse> {
    private StudyTaskRequest request = new StudyTaskRequest();

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }


    /**
     * Paging values persist across builds, so loading another page only needs a new page number.
     */
    public void setPageNum(int pageNum) {
        request.setPageNum(pageNum);
    }


    public void setPageSize(int pageSize) {
        request.setPageSize(pageSize);
    }

    public void setOrgCode(String orgCode) {
        request.setOrgCode(orgCode);
    }

    @Override
    protected Observable<StudyTaskResponse> buildUseCaseObservable() {
        return dataManager.getStudyTask(request);
    }
}
