package mb;

import http.SimpleResponse;

/**
 * Minified name under which the app reads a response of the stand-in HTTP client
 * (http.HttpManager, for Kalle, which no registry serves): a() is isSucceed(), b the payload.
 * The last of the chain described in mb.Response.
 */
public class k_2<S, F> extends simplehttp.Response<S, F> {

    public final S b;

    public k_2(SimpleResponse<S, F> response) {
        super(response);
        b = response.succeed();
    }

    public boolean a() {
        return isSucceed();
    }
}
