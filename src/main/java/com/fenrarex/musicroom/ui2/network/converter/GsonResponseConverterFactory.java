/*
 * Retrofit converter factory for the server's JSON envelope. Each response body is parsed as a
 * JsonObject and its code is checked; only its data member is then deserialized to the type the
 * API method declares. A code other than 0 is thrown from convert as a ResponseException, an
 * IOException carrying the code and message, so the call fails with it.
 */
package com.fenrarex.musicroom.ui2.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the server's envelope {"code":0,"message":"ok","data":...}: code 0 gives data as the
 * method's type; another code fails with the message (a ResponseException on the error path).
 */
public class GsonResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonResponseConverterFactory create(Gson gson) {
        return new GsonResponseConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonObject envelope = gson.fromJson(value.charStream(), JsonObject.class);
                    // A reply with no code key is treated as code -1, so it fails like any refused
                    // call instead of being read as success.
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
                    if (code != 0) {
                        JsonElement message = envelope.get("message");
                        // A missing or JSON-null message gives empty text.
                        throw new ResponseException(code, message == null || message.isJsonNull() ? "" : message.getAsString());
                    }
                    return gson.fromJson(envelope.get("data"), type);
                } finally {
                    // Closes the body in every case: on success, on a refusal or on a parse
                    // failure.
                    value.close();
                }
            }
        };
    }

    /** A reply whose envelope code is not 0. */
    public static class ResponseException extends IOException {

        public final int code;

        public ResponseException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
