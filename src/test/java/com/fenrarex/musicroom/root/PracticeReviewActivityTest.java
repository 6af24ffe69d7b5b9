/*
 * Drives the practice-review screen's scroll view and checks that the bar's alpha follows the
 * scroll offset measured against the title's height: 0 at the top, about half at half the height,
 * and full at or past it, with the support action bar hidden.
 */
package com.fenrarex.musicroom.root;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fenrarex.musicroom.PracticeReviewActivity;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.view.FadingScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice-review mock-up (oldest root screen); its top bar fades in as the page scrolls. */
@RunWith(RobolectricTestRunner.class)
public class PracticeReviewActivityTest {

    @Test
    public void barFadesInWhileScrolling() {
        PracticeReviewActivity activity = Robolectric.buildActivity(PracticeReviewActivity.class).setup().get();
        // Idling the main looper lets posted layout work finish, so title.getHeight() is non-zero
        // before scroll offsets are taken from it.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.ll_practiceReviewMe);
        View title = activity.findViewById(R.id.v_practiceReviewTitle);
        FadingScrollView scroll = activity.findViewById(R.id.fsv_practiceReviewScroll);
        assertEquals(0f, bar.getAlpha(), 0.001f);

        scroll.scrollTo(0, title.getHeight() / 2);
        assertEquals(0.5f, bar.getAlpha(), 0.05f);

        // Scrolling to twice the title height checks that the alpha stops at 1.
        scroll.scrollTo(0, title.getHeight() * 2);
        assertEquals(1f, bar.getAlpha(), 0.001f);
        assertEquals(false, activity.getSupportActionBar().isShowing());
    }
}
