/*
 * Passes each request down the OkHttp chain and turns a 401 reply into an unchecked
 * ApiErrorException instead of returning it.
 */
package com.http;

import com.chinamobile.qt.standard.Constants;
import com.http.httpException.ApiErrorException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务器返回 HTTP 401 时抛出 code 为 "401" 的 ApiErrorException，由 ExceptionHandler 退出登录
 */
public class HttpStatusInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            // The response is closed before throwing because no caller will get it to close, and
            // an open body holds its connection.
            response.close();
            throw new ApiErrorException(Constants.TOKEN_EXPIRED, "登录已失效，请重新登录");
        }
        return response;
    }
}
