package http;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.simple.cache.Cache;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle, which no registry serves here; the
 * app calls it under minified names such as fb.k_2, mb.i_2, request.*, simplehttp.*): sends the
 * requests through OkHttp 3, keeps GET responses in the configured CacheStore, converts each body
 * with the configured Converter and calls back on the main thread. Requests are cancelled by tag.
 */
public final class HttpManager {

    private static HttpConfig config;
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<Call>> CALLS = new HashMap<>();

    private HttpManager() {
    }

    public static void init(HttpConfig httpConfig) {
        config = httpConfig;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (config.networkInterceptor != null) {
            builder.addInterceptor(config.networkInterceptor);
        }
        if (config.logger != null) {
            builder.addNetworkInterceptor(config.logger);
        }
        client = builder.build();
    }

    public static void cancel(Object tag) {
        synchronized (CALLS) {
            List<Call> calls = CALLS.remove(tag);
            if (calls == null) return;
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * Unlike Kalle, where each request chooses a cache mode, this stub has no cache mode. Any GET
     * with an unexpired stored entry is answered from the CacheStore without a network call. A GET
     * response is stored only when it succeeds and carries a max-age above zero.
     */
    public static <S> void enqueue(HttpRequest.Builder builder, final Callback<S> callback) {
        final Request request = toRequest(builder);
        final String cacheKey = request.method() + " " + request.url();
        callback.onStart();

        // A fresh cached GET answers without the network.
        if ("GET".equals(request.method())) {
            Cache cache = config.cacheStore.getCache(cacheKey);
            if (cache != null && cache.getExpires() > System.currentTimeMillis()) {
                deliver(null, callback, cache.getCode(), cache.getHeaders(), cache.getBody(), true);
                return;
            }
        }

        final Object tag = builder.tag;
        final Call call = client.newCall(request);
        if (tag != null) {
            synchronized (CALLS) {
                List<Call> calls = CALLS.get(tag);
                if (calls == null) CALLS.put(tag, calls = new ArrayList<>());
                calls.add(call);
            }
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                forget(tag, call);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) callback.onCancel();
                        else callback.onException(e);
                        callback.onEnd();
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                forget(tag, call);
                byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                response.close();
                // Kept only when the server allows it (Cache-Control max-age).
                int maxAge = CacheControl.parse(response.headers()).maxAgeSeconds();
                if ("GET".equals(request.method()) && response.isSuccessful() && maxAge > 0) {
                    Cache cache = new Cache();
                    cache.setCode(response.code());
                    cache.setHeaders(response.headers());
                    cache.setBody(body);
                    cache.setExpires(System.currentTimeMillis() + maxAge * 1000L);
                    config.cacheStore.putCache(cacheKey, cache);
                }
                deliver(call, callback, response.code(), response.headers(), body, false);
            }
        });
    }

    private static void forget(Object tag, Call call) {
        if (tag == null) return;
        synchronized (CALLS) {
            List<Call> calls = CALLS.get(tag);
            if (calls != null && calls.remove(call) && calls.isEmpty()) CALLS.remove(tag);
        }
    }

    // Converts on the calling thread, then calls back on the main thread.
    private static <S> void deliver(final Call call, final Callback<S> callback, int code,
                                    okhttp3.Headers headers, byte[] body, boolean fromCache) {
        SimpleResponse<S, String> converted = null;
        Exception error = null;
        try {
            converted = config.converter.convert(callback.getSucceed(), code, headers, body, fromCache);
        } catch (Exception e) {
            error = e;
        }
        final SimpleResponse<S, String> response = converted;
        final Exception exception = error;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) callback.onCancel();
                else if (exception != null) callback.onException(exception);
                else callback.onResponse(response);
                callback.onEnd();
            }
        });
    }

    private static Request toRequest(HttpRequest.Builder builder) {
        HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
        add(url, builder.queryParams);
        Request.Builder request = new Request.Builder();
        for (int i = 0; i < builder.headers.names.size(); i++) {
            request.addHeader(builder.headers.names.get(i), builder.headers.texts.get(i));
        }
        if ("GET".equals(builder.method)) {
            add(url, builder.params);
            return request.url(url.build()).get().build();
        }

        RequestBody body;
        if (builder.body != null) {
            okhttp3.MultipartBody.Builder multipart = new okhttp3.MultipartBody.Builder()
                    .setType(okhttp3.MultipartBody.FORM);
            for (Params params : new Params[]{builder.params, builder.body.params}) {
                for (int i = 0; i < params.names.size(); i++) {
                    multipart.addFormDataPart(params.names.get(i), params.texts.get(i));
                }
            }
            for (int i = 0; i < builder.body.parts.size(); i++) {
                UploadPart part = builder.body.parts.get(i);
                String type = URLConnection.guessContentTypeFromName(part.file.getName());
                multipart.addFormDataPart(builder.body.partNames.get(i), part.file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), part.file));
            }
            body = multipart.build();
        } else if (builder.json) {
            JSONObject json = new JSONObject();
            for (int i = 0; i < builder.params.names.size(); i++) {
                try {
                    json.put(builder.params.names.get(i), builder.params.texts.get(i));
                } catch (Exception e) {
                    // names are never null
                }
            }
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < builder.params.names.size(); i++) {
                form.add(builder.params.names.get(i), builder.params.texts.get(i));
            }
            body = form.build();
        }
        return request.url(url.build()).post(body).build();
    }

    private static void add(HttpUrl.Builder url, Params params) {
        for (int i = 0; i < params.names.size(); i++) {
            url.addQueryParameter(params.names.get(i), params.texts.get(i));
        }
    }
}
