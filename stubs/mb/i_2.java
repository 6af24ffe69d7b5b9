package mb;

import http.Callback;
import http.HttpRequest;
import http.MultipartBody;
import http.Params;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a form POST, multipart when a body is set (j).
 */
public final class i_2 {

    public static class a_2 extends HttpRequest.Builder {

        /** Form parameters, headers, tag and multipart body under the callers' names. */
        public final Params i = params;
        public final Params b = headers;
        public Object g;
        public MultipartBody j;

        public a_2(String url) {
            super("POST", url, false);
        }

        public a_2 a(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public a_2 b(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public a_2 c(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public <S> void d(Callback<S> callback) {
            tag = g;
            body = j;
            perform(callback);
        }
    }
}
