package request;

import http.SimpleResponse;

/**
 * Minified name under which the app reads a response of the stand-in HTTP client
 * (http.HttpManager, for Kalle, which no registry serves); see mb.Response.
 */
public class Response<S, F> extends mb.Response<S, F> {

    /** The payload. */
    public final S body;

    public Response(SimpleResponse<S, F> response) {
        super(response);
        body = response.succeed();
    }
}
