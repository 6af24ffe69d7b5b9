package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherRecentCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the teacher's classes with their next lesson; its buttons open preparation and the lecture. */
@RunWith(RobolectricTestRunner.class)
public class RecentCourseTest {

    @Test
    public void nextLessonOpensPrepareAndLecture() throws Exception {
        TestServer.login("teacher");
        TeacherRecentCourseActivity activity = Robolectric.buildActivity(TeacherRecentCourseActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.teacher_recycler);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        Taps.layOut(activity.getWindow().getDecorView());

        TextView clazz = rows.getChildAt(0).findViewById(R.id.clazz_name_text);
        TextView lesson = rows.getChildAt(0).findViewById(R.id.lesson_name_text);
        assertEquals("钢琴一班", clazz.getText().toString());
        assertTrue(lesson.getText().length() > 0);

        Taps.tap(rows, 0, rows.getChildAt(0).findViewById(R.id.lesson_prepare_text));
        Intent prepare = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherLessonPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        String lessonId = prepare.getStringExtra("lessonId");
        assertTrue(lessonId != null && !lessonId.isEmpty());

        Taps.tap(rows, 0, rows.getChildAt(0).findViewById(R.id.lesson_lecture_text));
        Intent lecture = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherLessonLectureActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(lessonId, lecture.getStringExtra("lessonId"));
    }
}
