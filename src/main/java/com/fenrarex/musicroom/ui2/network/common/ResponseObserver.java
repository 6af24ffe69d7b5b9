/*
 * RxJava observer for API calls that turns the stream's events into four hooks: onStart at
 * subscription, onSuccess for each item, onException with a reason and message on error, and
 * onFinish. onFinish runs after either onComplete or onError, so a caller can put cleanup there
 * for both outcomes. Only onSuccess must be overridden.
 */
package com.fenrarex.musicroom.ui2.network.common;

import com.fenrarex.musicroom.ui2.network.converter.GsonResponseConverterFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of an API call: onSuccess with the payload; a refused call (envelope code not 0, or an
 * HTTP error status) or a network error goes to onException with the message; onFinish last.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public enum ExceptionReason {
        BAD_RESPONSE, HTTP_ERROR, CONNECT_TIMEOUT, CONNECT_ERROR, UNKNOWN_ERROR
    }

    public void onStart() {
    }

    public abstract void onSuccess(T response);

    public void onException(ExceptionReason reason, String msg) {
    }

    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    /**
     * The checks run from most specific to least. ResponseException and SocketTimeoutException are
     * both IOExceptions, so they must be tested before the IOException branch, or they would be
     * reported as CONNECT_ERROR. For an HTTP error status the message is "HTTP " plus the code,
     * for example "HTTP 404".
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof GsonResponseConverterFactory.ResponseException) {
            onException(ExceptionReason.BAD_RESPONSE, e.getMessage());
        } else if (e instanceof HttpException) {
            onException(ExceptionReason.HTTP_ERROR, "HTTP " + ((HttpException) e).code());
        } else if (e instanceof SocketTimeoutException) {
            onException(ExceptionReason.CONNECT_TIMEOUT, e.getMessage());
        } else if (e instanceof IOException) {
            onException(ExceptionReason.CONNECT_ERROR, e.getMessage());
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR, e.getMessage());
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
