/*
 * Sends an access path in a CycleImgNewRequest to DataManager.getCycleImg.
 */
package com.http.useCase;

import com.http.request.CycleImgNewRequest;

import rx.Observable;

//获取轮播图
public class CycleImgUseCase extends BaseUseCase {
     private CycleImgNewRequest request=new CycleImgNewRequest();
     public void setAccessPath(String accessPath){
          this.request.setAccessPath(accessPath);
     }
    /**
     * Because this class extends the raw BaseUseCase, the emitted items reach the subscriber
     * untyped.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return this.dataManager.getCycleImg(this.request);
    }
}
