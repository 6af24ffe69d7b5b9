/*
 * Exercises the older lesson tree as a flat list. Child 0 is the class header and child 1 its
 * course. After the course's expand indicator is tapped, the first lesson appears at child 2.
 * Tapping that lesson's lecture text must start the lecture screen with the lesson as a Parcelable
 * extra. The test relies on child order after each layOut, so any row above the course would shift
 * these indexes.
 */
package com.fenrarex.musicroom.older;

import static com.fenrarex.musicroom.Taps.tap;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teacher's course tree (older lesson list): a class's course opens to its lessons, a lesson to its lecture. */
@RunWith(RobolectricTestRunner.class)
public class TeacherLessonActivityTest {

    @Test
    public void courseOpensToItsLessonsAndALessonToItsLecture() throws Exception {
        TestServer.login("teacher");

        TeacherLessonActivity activity = Robolectric.buildActivity(TeacherLessonActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Laying out the decor view attaches the bound rows so getChildAt returns real row views.
        layOut(activity.getWindow().getDecorView());

        assertEquals("钢琴一班", text(list.getChildAt(0), R.id.clazz_name));
        assertEquals("钢琴基础", text(list.getChildAt(1), R.id.course_title));
        int rowsBefore = list.getAdapter().getItemCount();

        // The tap is followed by a new layout so the inserted lesson rows become attached children
        // before they are read.
        tap(list, list.getChildAt(1).findViewById(R.id.expand_indicator));
        layOut(activity.getWindow().getDecorView());
        assertTrue(list.getAdapter().getItemCount() > rowsBefore);
        assertEquals("认识键盘", text(list.getChildAt(2), R.id.lesson_name));

        tap(list, list.getChildAt(2).findViewById(R.id.lecture_text));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherLessonLectureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("认识键盘", ((TeacherLesson) started.getParcelableExtra("lesson")).getLessonName());
    }

    /**
     * Casts without a null check, so a row lacking the id fails with a NullPointerException rather
     * than an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
