/*
 * Checks the fading toolbar without any server. The toolbar starts fully transparent. The scroll
 * content is made tall enough to scroll, and scrolling by one title height must bring the
 * toolbar's alpha to 1.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherPracticeReviewActivity;
import com.fenrarex.musicroom.view.FadingScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice-review mock-up; its toolbar fades in as the page scrolls past the title. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPracticeReviewActivityTest {

    @Test
    public void toolbarFadesInWhenScrolledPastTheTitle() {
        TeacherPracticeReviewActivity activity = Robolectric.buildActivity(TeacherPracticeReviewActivity.class)
                .setup().visible().get();
        View toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(0f, toolbar.getAlpha(), 0.001f);

        FadingScrollView scrollView = activity.findViewById(R.id.scrollView);
        View title = activity.findViewById(R.id.title_text);
        // A minimum height of ten title heights gives the content room to scroll at least one
        // title height; otherwise scrollTo could be clamped short of it.
        scrollView.getChildAt(0).setMinimumHeight(title.getHeight() * 10);
        // Measuring and laying out again at the current size applies the new minimum height before
        // the scroll.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(scrollView.getHeight(), View.MeasureSpec.EXACTLY));
        scrollView.layout(scrollView.getLeft(), scrollView.getTop(), scrollView.getRight(), scrollView.getBottom());
        // Scrolling exactly the title height is the point where the toolbar is expected to be
        // fully opaque.
        scrollView.scrollTo(0, title.getHeight());
        assertEquals(1f, toolbar.getAlpha(), 0.001f);
    }
}
