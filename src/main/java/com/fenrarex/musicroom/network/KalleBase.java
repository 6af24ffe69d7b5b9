/*
 * Base for the request wrappers. It holds the context through a weak reference, a listener that
 * receives results keyed by an int request type, and a per-instance tag object that cancel() hands
 * to k_2.a. Subclass callbacks call getResponseListener() when the response arrives, so a listener
 * set after a request starts still receives its result.
 */
package com.fenrarex.musicroom.network;

import android.content.Context;

import fb.k_2;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleBase {
    public Object tag;
    /**
     * Held weakly, so a pending request does not keep the Context reachable. getContext() returns
     * null once the Context is collected or when the no-argument constructor was used.
     */
    private WeakReference<Context> contextWeakReference;
    private OnHttpResponseListener responseListener;

    /**
     * An implementer must supply all six overloads; each subclass calls the one that matches the
     * payload it has.
     */
    public interface OnHttpResponseListener {
        void onHttpSucceed(int requestType);
        void onHttpSucceed(int requestType, JSONObject jsonObject);
        void onHttpSucceed(int requestType, String message);
        void onHttpSucceed(int requestType, JSONArray jsonArray);
        void onHttpFailed(int requestType);
        void onHttpFailed(int requestType, long httpStatusCode);
    }

    public KalleBase() {
        tag = new Object();
    }

    /**
     * Both constructors create a tag, so wrappers built through this one can be cancelled too.
     */
    public KalleBase(Context context) {
        tag = new Object();
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    public Context getContext() {
        if(this.contextWeakReference == null) {
            return null;
        }

        Context context = contextWeakReference.get();

        return context;
    }

    public void cancel() {
        k_2.a(tag);
    }

    public OnHttpResponseListener getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(OnHttpResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
