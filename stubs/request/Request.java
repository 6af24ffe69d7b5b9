package request;

import http.HttpRequest;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a plain GET.
 */
public final class Request {

    public static class RequestBuilder extends HttpRequest.Builder {

        public RequestBuilder(String url) {
            super("GET", url, false);
        }
    }
}
