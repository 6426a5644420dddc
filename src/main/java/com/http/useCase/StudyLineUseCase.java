package com.http.useCase;

import com.http.request.StudyLineRequest;
import com.http.response.StudyLineResponse;

import unnamed.Call2;

public class StudyLineUseCase extends BaseUseCase<StudyLineResponse> {


    /**
     * Package-private request whose only input is the open id.
     */
    StudyLineRequest request = new StudyLineRequest();

    public void setOpenId(String openId) {
        request.setOpenId(openId);
    }

    @Override
    protected Call2<StudyLineResponse> buildUseCaseObservable() {
        return dataManager.getStudyLine(request);
    }
}
