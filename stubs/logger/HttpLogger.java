package logger;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the stand-in HTTP client (http.HttpManager, for Kalle, which no registry serves): logs
 * each request's method, address and status.
 */
public class HttpLogger implements Interceptor {

    private static final String TAG = "HttpLogger";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
