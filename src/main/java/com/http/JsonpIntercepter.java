/*
 * Replaces the User-Agent header with the JVM's http.agent property on the way out and, on the way
 * back, strips a JSONP callback wrapper so the body reads as plain JSON.
 */
package com.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 去掉 JSONP 返回中的 callback(...) 包裹
 */
public class JsonpIntercepter implements Interceptor {
    private static final String UA = System.getProperty("http.agent");

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        Request request = chain.request()
                .newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", UA)
                .build();
        Response response = chain.proceed(request);
        MediaType contentType = response.body().contentType();
        // A response body can be read only once, so it is read here into a trimmed string, and
        // both paths return a new body built from that string with the original content type.
        String respString = response.body().string().trim();
        if (respString.startsWith("callback")) {
            int len = respString.length();
            // Fixed offsets assume the shape callback(...); and drop the nine characters of
            // "callback(" and the last two, so callback({"a":1}); becomes {"a":1}.
            String json = respString.substring(9, len - 2);
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, json))
                    .build();
        }
        return response.newBuilder()
                .body(ResponseBody.create(contentType, respString))
                .build();
    }
}
