/*
 * Sends a collect or uncollect operation for one content id and user to
 * DataManager.doArticleCollection; two no-argument methods choose the operation.
 */
package com.http.useCase;

import com.http.request.DoCollectRequest;
import com.http.response.BaseResponse;

import rx.Observable;

//资讯信息文章收藏
public class DoArticleCollectionUseCase extends BaseUseCase<BaseResponse> {
      private DoCollectRequest request=new DoCollectRequest();
    /**
     * doCollection sets operate to 1 and cancelCollection sets it to 0. Whichever ran last before
     * execute decides the value that is sent.
     */
    public void doCollection(){
        this.request.setOperate(1);
    }

    public void cancelCollection() {
        this.request.setOperate(0);
    }

    public void setOpenId(String openId) {
        this.request.setOpenId(openId);
    }

    public void setCId(String cId) {
        this.request.setcId(cId);
    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        return this.dataManager.doArticleCollection(this.request);
    }
}
