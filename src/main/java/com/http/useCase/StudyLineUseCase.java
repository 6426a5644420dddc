/*
 * Fetches a user's study line as a StudyLineResponse by passing a StudyLineRequest holding the
 * open id to dataManager.getStudyLine.
 */
package com.http.useCase;

import com.http.request.StudyLineRequest;
import com.http.response.StudyLineResponse;

import rx.Observable;

public class StudyLineUseCase extends BaseUseCase<StudyLineResponse> {


    StudyLineRequest request = new StudyLineRequest();

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    @Override
    protected Observable<StudyLineResponse> buildUseCaseObservable() {
        return dataManager.getStudyLine(request);
    }
}
