package http;

/**
 * Part of the stand-in HTTP client: the request builders under the names one copy of the callers
 * uses (JSON POST, plain request, GET, form POST).
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static request.JsonRequest.Builder createJsonRequest(String url) {
        return new request.JsonRequest.Builder(url);
    }

    public static request.Request.RequestBuilder createRequest(String url) {
        return new request.Request.RequestBuilder(url);
    }

    public static simplehttp.GetRequest.Builder get(String url) {
        return new simplehttp.GetRequest.Builder(url);
    }

    public static simplehttp.Request.RequestBuilder post(String url) {
        return new simplehttp.Request.RequestBuilder(url);
    }
}
