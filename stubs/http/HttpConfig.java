package http;

import app.diskcache.CacheStore;

import java.util.ArrayList;
import java.util.List;

import logger.HttpLogger;

import network.NetworkInterceptor;

import okhttp3.Interceptor;

/**
 * Part of the stand-in HTTP client: timeouts (ms), interceptors, the response cache and the body
 * converter, handed to HttpManager.init.
 */
public class HttpConfig {

    public final int connectTimeout;
    public final int readTimeout;
    public final HttpLogger logger;
    public final NetworkInterceptor networkInterceptor;
    public final CacheStore cacheStore;
    public final Converter converter;
    public final List<Interceptor> interceptors;

    public HttpConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        logger = builder.logger;
        networkInterceptor = builder.networkInterceptor;
        cacheStore = builder.cacheStore;
        converter = builder.converter;
        interceptors = new ArrayList<>(builder.interceptors);
    }

    public static class Builder {

        public int connectTimeout = 10000;
        public int readTimeout = 10000;
        public HttpLogger logger;
        public NetworkInterceptor networkInterceptor;
        public CacheStore cacheStore = CacheStore.EMPTY;
        public Converter converter;
        public List<Interceptor> interceptors = new ArrayList<>();
    }
}
