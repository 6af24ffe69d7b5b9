/*
 * Times each call from the moment it goes down the chain until a response comes back, then writes
 * one debug line under the Retrofit tag and returns the response unchanged.
 */
package com.fenrarex.musicroom.ui2.network.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's method, address, status and time.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "Retrofit";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Written only after proceed returns, so a call that throws logs nothing; the time covers
        // the network and every interceptor further down the chain.
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
