package request;

import http.HttpRequest;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a POST whose params go as a JSON object.
 */
public final class JsonRequest {

    public static class Builder extends HttpRequest.Builder {

        public Builder(String url) {
            super("POST", url, true);
        }
    }
}
