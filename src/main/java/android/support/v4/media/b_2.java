package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Code that the minifier outlined from the app's classes (see a_2); not part of the media-compat
 * library whose package it sits in.
 */
public final class b_2 {

    private b_2() {
    }

    /** Inflates layout with the inflater of parent's context (the adapters' onCreateViewHolder). */
    public static View b(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** first + second + third. */
    public static String g(String first, String second, String third) {
        return first + second + third;
    }
}
