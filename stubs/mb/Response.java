package mb;

import http.SimpleResponse;

/**
 * Minified name under which the app reads a response of the stand-in HTTP client
 * (http.HttpManager, for Kalle, which no registry serves). The callback names of one response
 * form a chain of subclasses (mb.Response, request.Response, simplehttp.Response, mb.k_2), so a
 * single object answers to each of them.
 */
public class Response<S, F> extends SimpleResponse<S, F> {

    /** The payload. */
    public final S data;
    public final S result;

    public Response(SimpleResponse<S, F> response) {
        super(response);
        data = response.succeed();
        result = response.succeed();
    }

    public boolean isSuccessful() {
        return isSucceed();
    }
}
