/*
 * Builds Retrofit service proxies. getApiService takes a builder from getRetrofitBuilder, which
 * sets up a Gson instance and an OkHttpClient from getOkHttpClientBuilder, then adds the Gson
 * response converter and the RxJava2 call adapter. Each call makes a new client and a new cache
 * object over the same directory, and RetrofitGenerator keeps one result for reuse.
 */
package com.fenrarex.musicroom.ui2.network.common;

import retrofit2.Retrofit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.blankj.utilcode.util.Utils;
import com.fenrarex.musicroom.ui2.network.converter.GsonResponseConverterFactory;
import com.fenrarex.musicroom.ui2.network.interceptor.HttpCacheInterceptor;
import com.fenrarex.musicroom.ui2.network.interceptor.HttpHeaderInterceptor;
import com.fenrarex.musicroom.ui2.network.interceptor.LoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtils {

    public static <T> T getApiService(Class<T> serviceClass, String httpUrl) {

        Retrofit.Builder builder = getRetrofitBuilder(httpUrl);
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * 设置OkHttpClientBuilder
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        // 设置缓存
        File cacheFile = new File(Utils.getApp().getCacheDir(), "cache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the limit on the disk cache kept under the app's
        // cache directory.
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(NetWorkConst.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NetWorkConst.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

        // Application interceptors run on each request in the order they are added, so logging
        // comes before the header interceptor.
        LoggingInterceptor interceptor = new LoggingInterceptor();
        builder.addInterceptor(interceptor);
        HttpHeaderInterceptor headerInterceptor = new HttpHeaderInterceptor();
        builder.addInterceptor(headerInterceptor);
        HttpCacheInterceptor cacheInterceptor = new HttpCacheInterceptor();
        // Added as a network interceptor, so it runs only when a request actually goes to the
        // network. It does not run for responses served from the cache.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.cache(cache);

        return builder;
    }

    /**
     * 设置RetrofitBuilder
     *
     * @param httpUrl API的root URL
     */
    public static Retrofit.Builder getRetrofitBuilder(String httpUrl) {

        GsonBuilder gsonBuilder = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss");
        // Makes Gson write null fields as JSON null instead of leaving them out.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        OkHttpClient okHttpClient = getOkHttpClientBuilder()
                .build();

        // This is the only converter factory, so Gson parses every response body.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(httpUrl)
                .addConverterFactory(GsonResponseConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

}
