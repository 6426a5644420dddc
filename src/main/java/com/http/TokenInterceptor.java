/*
 * Adds a bearer Authorization header, carrying the token fixed at construction, to every request;
 * with a null token requests pass through unchanged.
 */
package com.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    private String token;

    /**
     * The token cannot change after creation, so a new token needs a new interceptor.
     */
    public static TokenInterceptor getTokenInterceptor(String token) {
        return new TokenInterceptor(token);
    }

    private TokenInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        if (token == null) {
            response = chain.proceed(request);
        } else {
            Request.Builder builder = request.newBuilder();
            // addHeader appends, so an Authorization header already on the request stays beside
            // this one.
            builder.addHeader("Authorization", "Bearer " + token);
            response = chain.proceed(builder.build());
        }
        return response;
    }
}
