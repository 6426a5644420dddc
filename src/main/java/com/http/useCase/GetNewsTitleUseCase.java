/*
 * Sends an access path to DataManager.getNewsTitle and emits a list of GetNewsTitleResponse,
 * reusing the request type of the tab title calls.
 */
package com.http.useCase;

import com.http.request.GetNewsTitleRequest;
import com.http.response.GetNewsTitleResponse;

import java.util.List;

import rx.Observable;

//获取新闻头部标题//设置对应的标题
public class GetNewsTitleUseCase extends BaseUseCase<List<GetNewsTitleResponse>>{
      private GetNewsTitleRequest request=new GetNewsTitleRequest();
    public void setAccessPath(String accessPath){
        this.request.setAccessPath(accessPath);
    }
    /**
     * Because the return type is raw, the compiler does not tie the emitted value to the list
     * type.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return this.dataManager.getNewsTitle(this.request);
    }
}
