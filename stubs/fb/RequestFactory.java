package fb;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): the request builders one copy of the callers uses.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static mb.Request.Builder get(String url) {
        return new mb.Request.Builder(url);
    }

    public static mb.PostRequest.Builder post(String url) {
        return new mb.PostRequest.Builder(url);
    }

    public static mb.Request.RequestBuilder request(String url) {
        return new mb.Request.RequestBuilder(url);
    }

    public static mb.UrlRequest.Builder urlRequest(String url) {
        return new mb.UrlRequest.Builder(url);
    }
}
