/*
 * Abstract OkHttp request callback; the id-taking error overload forwards to the two-argument one.
 */
package com.utils;

import okhttp3.Call;
import okhttp3.Response;

public abstract  class  OkHttpCallBack {

    /**
     * 请求成功时
     * @param response response
     */
    public abstract void onResponse(Object response);


    /**
     * 请求失败时
     * @param error error
     */
    public abstract void onError(Call call, Exception error);

    /**
     * 失败回调
     */
    public void onError(Call call, int id, Exception error) {
        onError(call,error);
    }

    /**
     * 将响应体读取为字符串
     */
    public String parseNetworkResponse(Response response) throws Exception {
        // string() buffers the whole body and consumes it, so this works once per response.
        return response.body().string();
    }
}
