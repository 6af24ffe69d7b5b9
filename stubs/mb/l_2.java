package mb;

import http.Callback;
import http.HttpRequest;
import http.Params;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a GET, its params in the query.
 */
public final class l_2 {

    public static class a_2 extends HttpRequest.Builder {

        /** Query parameters, headers and tag under the callers' names. */
        public final Params h = params;
        public final Params b = headers;
        public Object g;

        public a_2(String url) {
            super("GET", url, false);
        }

        public a_2 a(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public a_2 b(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public <S> void c(Callback<S> callback) {
            tag = g;
            perform(callback);
        }
    }
}
