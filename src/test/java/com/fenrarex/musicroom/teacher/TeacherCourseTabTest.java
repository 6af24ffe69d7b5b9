/*
 * Checks the teacher's course tab, hosted as a fragment in a bare AppCompatActivity. Row 0 must be
 * a course with its first lesson as row 1. The course's material button must open the materials
 * screen for course 4001, and the lesson's example button must open example upload for lesson
 * 4201. Tapping the course card must then fold its lessons and shrink the row count.
 */
package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseMaterialActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The course tab: each class's courses with their lessons, and the buttons on them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseTabTest {

    @Test
    public void coursesShowLessonsAndOpenMaterialsAndExampleUpload() throws Exception {
        TestServer.login("teacher");
        // The fragment has no activity of its own in the test, so a plain AppCompatActivity hosts
        // it in the content frame.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeacherFragmentCourse.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.score_rank_list);
        // More than one row means at least the course and one of its lessons; lessons start
        // expanded in this tab.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        Taps.layOut(host.getWindow().getDecorView());

        TextView course = list.getChildAt(0).findViewById(R.id.course_name_text);
        assertEquals("钢琴基础", course.getText().toString());
        TextView lesson = list.getChildAt(1).findViewById(R.id.lesson_name_text);
        assertEquals("认识键盘", lesson.getText().toString());

        // The tap targets the material button inside the course row, so the course id comes from
        // row 0.
        Taps.tap(list, 0, list.getChildAt(0).findViewById(R.id.material_text));
        Intent materials = shadowOf(host).getNextStartedActivity();
        assertEquals(TeacherCourseMaterialActivity.class.getName(), materials.getComponent().getClassName());
        assertEquals("4001", materials.getStringExtra("courseId"));

        // The example button sits on the lesson row, so the intent carries that lesson's id rather
        // than the course's.
        Taps.tap(list, 1, list.getChildAt(1).findViewById(R.id.example_text));
        Intent example = shadowOf(host).getNextStartedActivity();
        assertEquals(TeacherExampleActivity.class.getName(), example.getComponent().getClassName());
        assertEquals("4201", example.getStringExtra("lessonId"));

        // Tapping the course card folds its lessons away.
        int rows = list.getAdapter().getItemCount();
        // Passing null taps the card itself rather than one of its buttons.
        Taps.tap(list, 0, null);
        assertTrue(list.getAdapter().getItemCount() < rows);
    }
}
