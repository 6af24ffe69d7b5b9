package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Part of the stand-in HTTP client (http.HttpManager, for Kalle, which no registry serves): fails
 * a request at once when the device reports no connected network.
 */
public class NetworkInterceptor implements Interceptor {

    private final Context context;

    public NetworkInterceptor(Builder builder) {
        context = builder.context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && !info.isConnected()) {
            throw new IOException("The network is not available.");
        }
        return chain.proceed(chain.request());
    }

    public static class Builder {

        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
