package com.fenrarex.musicroom;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

/** A finger tap on a list row, through the list's touch listeners, as the screens receive it. */
public final class Taps {

    private Taps() {
    }

    /** Lays the list out on a phone-sized screen so its rows exist. */
    public static void layOut(View root) {
        layOut(root, 1920);
    }

    /** Lays root out height pixels tall, so that a long list has all its rows at hand. */
    public static void layOut(View root, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the centre of child (a view inside row index of list), or of the row itself. */
    public static void tap(RecyclerView list, int index, View child) {
        tap(list, child == null ? list.getChildAt(index) : child);
    }

    /** A finger tap on a view inside a row (or the row), as the list's touch listener receives it. */
    public static void tap(RecyclerView list, View target) {
        int[] at = offsetIn(list, target);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The user picks a video (a small file named name, whose first frame the decoder gives) in the
     * media picker that activity has just opened for a result.
     */
    public static java.io.File pickVideo(android.app.Activity activity, String name) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult picker =
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(com.spongedify.media.picker.MediaPickerActivity.class.getName(),
                picker.intent.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, pickedVideo(name));
        return new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** The picker's answer when the user picks a video (a small file named name, whose first frame the decoder gives). */
    public static android.content.Intent pickedVideo(String name) throws java.io.IOException {
        java.io.File video = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1,
                android.graphics.Bitmap.createBitmap(32, 18, android.graphics.Bitmap.Config.ARGB_8888));
        java.util.ArrayList<com.spongedify.media.MediaItem> picked = new java.util.ArrayList<>();
        picked.add(new com.spongedify.media.MediaItem(2, 1, android.net.Uri.fromFile(video), video.getPath()));
        return new android.content.Intent().putParcelableArrayListExtra("extra_media_selected", picked);
    }

    /** The first shown TextView under view whose text contains text. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int[] offsetIn(ViewGroup parent, View view) {
        int x = 0;
        int y = 0;
        for (View v = view; v != parent; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        return new int[]{x, y};
    }
}
