/*
 * Fetches the study tree for a company channel as a list of CommonTreeEntity, by passing a
 * GetStudyTreeRequest holding company and channel ids to dataManager.getStudyTree.
 */
package com.http.useCase;

import com.chinamobile.qt.entity.CommonTreeEntity;
import com.http.request.GetStudyTreeRequest;

import java.util.List;

import rx.Observable;

public class GetStudyTreeUseCase extends BaseUseCase<List<CommonTreeEntity>> {
    private GetStudyTreeRequest request;

    public GetStudyTreeUseCase() {
        request = new GetStudyTreeRequest();
    }

    /**
     * Both ids are set in one call, so neither can be left over from an earlier pair.
     */
    public void setCompanyIdAndChannelID(String companyId, String channelId) {
        request.setCompanyId(companyId);
        request.setChannelId(channelId);
    }


    @Override
    protected Observable<List<CommonTreeEntity>> buildUseCaseObservable() {
        return dataManager.getStudyTree(request);
    }
}
