/*
 * Holds shared singleton instances of an empty factory and of an empty nested callback
 * implementation.
 */
package app.factory;

public final class NoOpFactory<R> implements Factory<R> {

    public static final NoOpFactoryImpl IMPL = new NoOpFactoryImpl<>();
    public static final NoOpFactory<?> INSTANCE = new NoOpFactory<>();

    public static final class NoOpFactoryImpl<R> implements Callback<R> {

    }

}
