/*
 * Opens StudentGuidanceActivity without logging in and checks that its timeline holds 20 entries
 * and that the first two rows' date texts run newest first.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.activity.StudentGuidanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The student guidance timeline (sample practices), newest first. */
@RunWith(RobolectricTestRunner.class)
public class StudentGuidanceActivityTest {

    @Test
    public void timelineShowsThePracticesNewestFirst() {
        StudentGuidanceActivity activity = Robolectric.buildActivity(StudentGuidanceActivity.class).setup().visible().get();
        RecyclerView timeline = activity.findViewById(R.id.student_guidance_activity_timeline);
        assertEquals(20, timeline.getAdapter().getItemCount());

        // Reading children 0 and 1 depends on visible() having laid the list out; a RecyclerView
        // that has not been laid out has no child views.
        TextView first = timeline.getChildAt(0).findViewById(R.id.timeline_text);
        TextView second = timeline.getChildAt(1).findViewById(R.id.timeline_text);
        assertEquals("2019-01-15 19:18", first.getText().toString());
        assertEquals("2019-01-14 17:18", second.getText().toString());
    }
}
