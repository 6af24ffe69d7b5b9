package http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Part of the stand-in HTTP client: receives a request's result on the main thread. The payload
 * type is the type argument of the subclass, e.g. new SimpleCallback&lt;JSONObject&gt;(...) {...}.
 */
public abstract class Callback<S> {

    public Type getSucceed() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public void onStart() {
    }

    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
    }

    public void onCancel() {
    }

    public void onEnd() {
    }
}
