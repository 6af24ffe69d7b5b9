package http;

import java.lang.reflect.Type;

import okhttp3.Headers;

/**
 * Part of the stand-in HTTP client: turns a response body into the payload of the type the
 * callback asks for (set as HttpConfig.Builder.converter).
 */
public interface Converter {

    <S> SimpleResponse<S, String> convert(Type succeed, int code, Headers headers, byte[] body,
                                          boolean fromCache) throws Exception;
}
