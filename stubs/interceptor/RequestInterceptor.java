package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Part of the stand-in HTTP client (http.HttpManager, for Kalle, which no registry serves): the
 * application interceptor MusicApp adds. It hands each request on unchanged; callers add the
 * token header themselves.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
