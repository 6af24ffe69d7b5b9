package mb;

import http.HttpRequest;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a form POST.
 */
public final class PostRequest {

    public static class Builder extends HttpRequest.Builder {

        public Builder(String url) {
            super("POST", url, false);
        }
    }
}
