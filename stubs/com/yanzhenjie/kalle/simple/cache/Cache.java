package com.yanzhenjie.kalle.simple.cache;

import okhttp3.Headers;

/**
 * Stand-in for the Kalle HTTP client's cache entry (Kalle is served by no registry here): one
 * cached response, kept by app.diskcache.DiskCacheStore.
 */
public class Cache {

    private int code;
    private Headers headers;
    private byte[] body;
    private long expires;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
