/*
 * Turns OkHttp response headers into a single-line JSON object that maps each name to an array of
 * its values, and rebuilds Headers from that text.
 */
package app.http;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes response headers on one line (a JSON object of name to values) and reads them back.
 */
public final class HeaderCodec {

    private HeaderCodec() {
    }

    public static String format(Headers headers) throws JSONException {
        JSONObject object = new JSONObject();
        if (headers != null) {
            for (String name : headers.names()) {
                // A name that repeats keeps all its values in one array, e.g. two Set-Cookie lines
                // become {"Set-Cookie":["a","b"]}.
                object.put(name, new JSONArray(headers.values(name)));
            }
        }
        return object.toString();
    }

    public static Headers parse(String text) throws JSONException {
        Headers.Builder builder = new Headers.Builder();
        JSONObject object = new JSONObject(text);
        JSONArray names = object.names();
        // An empty object has no names (null), so parsing "{}" yields empty Headers.
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            JSONArray values = object.getJSONArray(name);
            for (int j = 0; j < values.length(); j++) {
                builder.add(name, values.getString(j));
            }
        }
        return builder.build();
    }
}
