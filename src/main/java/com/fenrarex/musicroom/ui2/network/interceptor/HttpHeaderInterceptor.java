package com.fenrarex.musicroom.ui2.network.interceptor;

import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored session token as the "token" header, as the Kalle requests do.
 */
public class HttpHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = MusicApp.instance.getPreferences().getString("token", "");
        Request request = chain.request();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
