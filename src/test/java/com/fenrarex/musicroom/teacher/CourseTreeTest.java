/*
 * Checks the teacher's course list grouped by class, where each course header can be expanded to
 * show its lessons. The test waits for rows and lays out the window. It then confirms that row 0
 * is a bare header, clicks that header's layout, lays out again and expects more rows, with the
 * first lesson directly below the header.
 */
package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.sectioned.clazz.SectionedCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teacher's courses by class, one section each; tapping a course shows its lessons. */
@RunWith(RobolectricTestRunner.class)
public class CourseTreeTest {

    @Test
    public void courseHeaderOpensItsLessons() throws Exception {
        TestServer.login("teacher");
        SectionedCourseActivity activity = Robolectric.buildActivity(SectionedCourseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows arrive after setup, so the test waits until the adapter reports any before reading
        // children.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Taps.layOut(activity.getWindow().getDecorView());

        // Sections start folded: only the course headers show.
        int headers = list.getAdapter().getItemCount();
        TextView title = list.getChildAt(0).findViewById(R.id.title_view);
        assertEquals("钢琴基础", title.getText().toString());
        // findViewById returning null shows that row 0 is a header view with no lesson name view
        // inside it.
        assertNull(list.getChildAt(0).findViewById(R.id.lesson_name_view));

        // The click goes to the header's inner layout, the view that carries the expand handler,
        // not to the row as a whole.
        list.getChildAt(0).findViewById(R.id.header_layout).performClick();
        // Without a second layout pass, the newly inserted lesson rows would not be attached as
        // children, and getChildAt(1) would not be a lesson.
        Taps.layOut(activity.getWindow().getDecorView());
        assertTrue(list.getAdapter().getItemCount() > headers);
        // Child 1 is the row right after the expanded header, which is that course's first lesson.
        TextView lesson = list.getChildAt(1).findViewById(R.id.lesson_name_view);
        assertEquals("认识键盘", lesson.getText().toString());
    }
}
