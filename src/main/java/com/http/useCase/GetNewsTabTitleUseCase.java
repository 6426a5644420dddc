/*
 * Sends an access path to DataManager.getNewsTabTitle and emits a list of GetNewsTabTitleResponse.
 */
package com.http.useCase;

import com.http.request.GetNewsTitleRequest;
import com.http.response.GetNewsTabTitleResponse;

import java.util.List;

import rx.Observable;

//获取主页标题和标签
public class GetNewsTabTitleUseCase extends BaseUseCase<List<GetNewsTabTitleResponse>> {
       private GetNewsTitleRequest request=new GetNewsTitleRequest();
    public void setAccessPath(String accessPath){
         this.request.setAccessPath(accessPath);
    }

    /**
     * The return type is a raw Observable, so the compiler does not check the list element type
     * here.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return this.dataManager.getNewsTabTitle(this.request);
    }
}
