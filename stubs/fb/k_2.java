package fb;

import http.HttpManager;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a(tag) cancels, b(url) starts a GET, d(url) a form POST.
 */
public final class k_2 {

    private k_2() {
    }

    public static void a(Object tag) {
        HttpManager.cancel(tag);
    }

    public static mb.l_2.a_2 b(String url) {
        return new mb.l_2.a_2(url);
    }

    public static mb.i_2.a_2 d(String url) {
        return new mb.i_2.a_2(url);
    }
}
