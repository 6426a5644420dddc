/*
 * Shares one OkHttp client with 30-second connect and read timeouts, created lazily through a
 * synchronized getInstance. enqueue runs the request off the main thread and lets the callback
 * parse the response on OkHttp's thread. It then posts either the parsed result or the error to
 * the main looper.
 */
package com.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the plain requests (login token, logout, avatar upload); callbacks run on the main thread.
 */
public class OKHttpManager {

    private static OKHttpManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    public void enqueue(Request request, final OkHttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Parsing runs on OkHttp's worker thread, so reading the body stays off the
                    // main thread; only the finished result is posted.
                    final Object result = callBack.parseNetworkResponse(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    // A parse exception is routed to the same failure path, wrapped in an
                    // IOException if needed, so the caller gets onError on the main thread rather
                    // than an uncaught exception.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }
}
