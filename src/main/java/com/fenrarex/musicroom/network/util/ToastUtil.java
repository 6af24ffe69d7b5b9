/*
 * Shows short toasts through the app-wide context, and does nothing while MusicApp.instance is
 * null.
 */
package com.fenrarex.musicroom.network.util;

import android.widget.Toast;

import com.fenrarex.musicroom.MusicApp;

/**
 * Short toasts through the application context.
 */
public class ToastUtil {

    public static void show(String text) {
        if (MusicApp.instance != null) {
            Toast.makeText(MusicApp.instance, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a string resource id, which the int overload of makeText resolves to text.
     */
    public static void show(int textId) {
        if (MusicApp.instance != null) {
            Toast.makeText(MusicApp.instance, textId, Toast.LENGTH_SHORT).show();
        }
    }
}
