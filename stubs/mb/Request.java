package mb;

import http.HttpRequest;

/**
 * Minified names under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): Builder is a GET, RequestBuilder a form POST.
 */
public final class Request {

    public static class Builder extends HttpRequest.Builder {

        public Builder(String url) {
            super("GET", url, false);
        }
    }

    public static class RequestBuilder extends HttpRequest.Builder {

        public RequestBuilder(String url) {
            super("POST", url, false);
        }
    }
}
