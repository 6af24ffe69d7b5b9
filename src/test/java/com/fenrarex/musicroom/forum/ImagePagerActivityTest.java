/*
 * Starts ImagePagerActivity through its static helper from a bare host, with two image URLs and
 * start index 1, and builds the pager from the captured intent. It checks the index label and the
 * ViewPager2 position. It then lays out the pager's inner RecyclerView by hand so a page view
 * exists to click, and expects that click to finish the activity.
 */
package com.fenrarex.musicroom.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** A forum post's images full screen, opened at the tapped one; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void opensAtTappedImageAndClosesOnTap() {
        // The forum screen opens it from its list, as here from a host activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePagerActivity.startImagePagerActivity(host,
                Arrays.asList("http://127.0.0.1:9/upload/a.jpg", "http://127.0.0.1:9/upload/b.jpg"),
                1, new ImagePagerActivity.ImageSize(120, 90));
        Intent intent = shadowOf(host).getNextStartedActivity();

        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper, such as moving to the start page, before the label
        // and position are read.
        ShadowLooper.idleMainLooper();

        TextView index = activity.findViewById(R.id.image_pager_index);
        // The label shows the zero-based start index plus one, over the total count: index 1 of 2
        // images gives 2/2.
        assertEquals("2/2", index.getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.image_pager);
        assertEquals(1, pager.getCurrentItem());

        // ViewPager2's first child is its internal RecyclerView. Measuring and laying it out at
        // 1080x1920 creates the page views, which are absent without a layout pass.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        // Clicks the first attached page; a tap on a page is expected to close the pager.
        pages.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
