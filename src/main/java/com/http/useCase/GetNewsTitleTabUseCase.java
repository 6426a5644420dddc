/*
 * Calls DataManager.getNewsTabTitle with a GetNewsTitleRequest, the same method and request type
 * that GetNewsTabTitleUseCase uses, and takes only an access path.
 */
package com.http.useCase;

import com.http.request.GetNewsTitleRequest;
import com.http.response.GetNewsTabTitleResponse;

import java.util.List;

import rx.Observable;

//获取主页新闻栏目的多个栏目
public class GetNewsTitleTabUseCase extends BaseUseCase<List<GetNewsTabTitleResponse>> {
      private GetNewsTitleRequest request=new GetNewsTitleRequest();
    public void setAccessPath(String accessPath){
        this.request.setAccessPath(accessPath);
    }

    /**
     * The raw Observable return type skips generic checking against the declared list type.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return this.dataManager.getNewsTabTitle(this.request);
    }
}
