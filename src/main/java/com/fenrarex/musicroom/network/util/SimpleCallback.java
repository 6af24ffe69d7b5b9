package com.fenrarex.musicroom.network.util;

import android.content.Context;
import android.text.TextUtils;

import http.Callback;
import http.SimpleResponse;

/**
 * The request wrappers' callback. A failure's message, or a network error, is shown as a toast.
 * The wrappers override onResponse under one of the client's response names (mb.k_2,
 * simplehttp.Response, request.Response, mb.Response); each name not overridden hands the
 * response on to the next, down to mb.Response, which shows the failure.
 */
public class SimpleCallback<S> extends Callback<S> {

    public final String url;
    private final Context context;

    public SimpleCallback(Context context) {
        this(null, context);
    }

    public SimpleCallback(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onResponse(SimpleResponse<S, String> response) {
        onResponse(new mb.k_2<S, String>(response));
    }

    public void onResponse(mb.k_2<S, String> response) {
        onResponse((simplehttp.Response<S, String>) response);
    }

    public void onResponse(simplehttp.Response<S, String> response) {
        onResponse((request.Response<S, String>) response);
    }

    public void onResponse(request.Response<S, String> response) {
        onResponse((mb.Response<S, String>) response);
    }

    public void onResponse(mb.Response<S, String> response) {
        if (!response.isSucceed() && context != null && !TextUtils.isEmpty(response.failed())) {
            ToastUtil.show(response.failed());
        }
    }

    @Override
    public void onException(Exception e) {
        if (context != null) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
    }
}
