package com.fenrarex.musicroom.network.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import http.Converter;
import http.SimpleResponse;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's envelope {"code":0,"message":"ok","data":...}. An HTTP 2xx reply with code 0
 * succeeds with data as the requested type (JSONObject, JSONArray, String or a Gson type);
 * anything else fails with the message.
 */
public class HttpResultConverter implements Converter {

    private final Context context;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public HttpResultConverter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public <S> SimpleResponse<S, String> convert(Type succeed, int code, Headers headers, byte[] body,
                                                 boolean fromCache) throws Exception {
        String text = body == null ? "" : new String(body, StandardCharsets.UTF_8);
        JSONObject envelope;
        try {
            envelope = new JSONObject(text);
        } catch (Exception e) {
            // Not an envelope (e.g. an error page): fail with the status.
            return new SimpleResponse<>(code, headers, fromCache, null, "HTTP " + code);
        }

        if (code < 200 || code >= 300 || envelope.optInt("code", -1) != 0) {
            String message = envelope.optString("message", "");
            return new SimpleResponse<>(code, headers, fromCache, null, message.isEmpty() ? "HTTP " + code : message);
        }

        Object data = envelope.isNull("data") ? null : envelope.get("data");
        Object payload;
        if (data == null) {
            payload = null;
        } else if (succeed == JSONObject.class || succeed == JSONArray.class) {
            // A payload of the other kind counts as none.
            payload = ((Class<?>) succeed).isInstance(data) ? data : null;
        } else if (succeed == String.class) {
            payload = data.toString();
        } else {
            payload = gson.fromJson(data.toString(), succeed);
        }
        @SuppressWarnings("unchecked")
        S result = (S) payload;
        return new SimpleResponse<>(code, headers, fromCache, result, null);
    }
}
