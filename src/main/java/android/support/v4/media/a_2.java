package android.support.v4.media;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Code that the minifier outlined from the app's classes (shared call sequences, moved into one
 * static method each); not part of the media-compat library whose package it sits in. Callers keep
 * calling it by this name.
 */
public final class a_2 {

    private a_2() {
    }

    /** first + second. */
    public static String d(String first, String second) {
        return first + second;
    }

    /** Appends first and second to builder and returns the text. */
    public static String e(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** A StringBuilder starting with text, for appending more. */
    public static StringBuilder g(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** Glide options with corners rounded by radius pixels (callers cast back to their type). */
    public static BaseRequestOptions<?> i(int radius, BaseRequestOptions<?> options) {
        return options.transform(new RoundedCorners(radius));
    }
}
