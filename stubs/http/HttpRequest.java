package http;

/**
 * Part of the stand-in HTTP client: one request as the callers build it. GET sends params in the
 * query; POST sends them as a form, as JSON (json = true) or, with a body, as multipart.
 */
public class HttpRequest {

    public static class Builder {

        public final String method;
        public final String url;
        public final boolean json;

        public Params headers = new Params();
        public Params params = new Params();
        public Params queryParams = new Params();
        public MultipartBody body;
        public Object tag;

        public Builder(String method, String url, boolean json) {
            this.method = method;
            this.url = url;
            this.json = json;
        }

        public Builder param(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public <S> void perform(Callback<S> callback) {
            HttpManager.enqueue(this, callback);
        }

        public <S> void execute(Callback<S> callback) {
            perform(callback);
        }

        public <S> void enqueue(Callback<S> callback) {
            perform(callback);
        }
    }
}
