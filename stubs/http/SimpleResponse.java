package http;

import okhttp3.Headers;

/**
 * Part of the stand-in HTTP client: a converted response, the payload when it succeeded, the
 * message when it failed.
 */
public class SimpleResponse<S, F> {

    private final int code;
    private final Headers headers;
    private final boolean fromCache;
    private final S succeed;
    private final F failed;

    public SimpleResponse(int code, Headers headers, boolean fromCache, S succeed, F failed) {
        this.code = code;
        this.headers = headers;
        this.fromCache = fromCache;
        this.succeed = succeed;
        this.failed = failed;
    }

    public SimpleResponse(SimpleResponse<S, F> response) {
        this(response.code, response.headers, response.fromCache, response.succeed, response.failed);
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public boolean fromCache() {
        return fromCache;
    }

    public boolean isSucceed() {
        return failed == null;
    }

    public S succeed() {
        return succeed;
    }

    public F failed() {
        return failed;
    }
}
