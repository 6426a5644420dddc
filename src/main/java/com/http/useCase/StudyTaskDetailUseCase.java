/*
 * Fetches one study task's detail as a StudyTaskDetailResponse, passing the task id straight to
 * dataManager.getStudyTaskDetail without a request object.
 */
package com.http.useCase;

import com.http.response.StudyTaskDetailResponse;

import rx.Observable;

public class StudyTaskDetailUseCase extends BaseUseCase<StudyTaskDetailResponse> {
    /**
     * Stays null until setStudyTaskId is called, and is passed on as is.
     */
    private String studyTaskId;

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    @Override
    protected Observable<StudyTaskDetailResponse> buildUseCaseObservable() {
        return dataManager.getStudyTaskDetail(studyTaskId);
    }
}
