package android.support.v4.media;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Code that the minifier outlined from the app's classes (see a_2); not part of the media-compat
 * library whose package it sits in.
 */
public final class c_2 {

    private c_2() {
    }

    /** Glide request for the drawable resource resourceId. */
    public static RequestBuilder<Drawable> j(int resourceId, RequestManager requestManager) {
        return requestManager.load(Integer.valueOf(resourceId));
    }
}
