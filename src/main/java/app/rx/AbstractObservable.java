/*
 * Base source that adds an abstract connect step, taking a callback that accepts a Connection.
 */
package app.rx;

import source.BaseSource;

import connection.Connection;

import callback.Callback;

public abstract class AbstractObservable<T> extends BaseSource<T> {

    public abstract void connect(Callback<? super Connection> callback);
}
