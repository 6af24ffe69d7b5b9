package simplehttp;

import http.SimpleResponse;

/**
 * Minified name under which the app reads a response of the stand-in HTTP client
 * (http.HttpManager, for Kalle, which no registry serves); see mb.Response.
 */
public class Response<S, F> extends request.Response<S, F> {

    public Response(SimpleResponse<S, F> response) {
        super(response);
    }

    public boolean succeeded() {
        return isSucceed();
    }
}
