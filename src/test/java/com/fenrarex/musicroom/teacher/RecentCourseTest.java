/*
 * Checks the teacher's recent-course list and the two buttons on its first row. The 备课 button must
 * start the prepare screen with a lesson id, and that screen, built from the intent, must show
 * slides and a title starting with "备课 - ". The 上课 button must start the lecture screen with the
 * same lesson id. A position is set through system properties before the lecture screen is built,
 * and it must then show a title. The after-test hook clears that position again.
 */
package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherRecentCourseActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teacher's classes with their next lesson; its buttons open preparation and the lecture. */
@RunWith(RobolectricTestRunner.class)
public class RecentCourseTest {

    /**
     * System properties are shared by the whole JVM, so the position set in the test is cleared
     * after each test and cannot reach later tests.
     */
    @After
    public void clearPosition() {
        System.clearProperty("musicroom.latitude");
        System.clearProperty("musicroom.longitude");
    }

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
        // Only a non-empty lesson name is required, because which lesson comes next depends on the
        // server's schedule.
        assertTrue(lesson.getText().length() > 0);

        // The third argument names the view inside row 0 to tap, here the prepare button, rather
        // than the row itself.
        Taps.tap(rows, 0, rows.getChildAt(0).findViewById(R.id.lesson_prepare_text));
        Intent prepare = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherLessonPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        // The id is kept so the lecture button can be shown to open the same lesson.
        String lessonId = prepare.getStringExtra("lessonId");
        assertTrue(lessonId != null && !lessonId.isEmpty());
        // 备课 shows that lesson's slides.
        TeacherLessonPrepareActivity prepared = Robolectric.buildActivity(TeacherLessonPrepareActivity.class, prepare)
                .setup().get();
        RecyclerView slides = prepared.findViewById(R.id.teacher_lesson_prepare_slide_recycle);
        TextView prepareTitle = prepared.findViewById(R.id.toolbar_text);
        // Each check first advances the main looper's clock by 100 ms, so delayed work posted by
        // the prepare screen can run. A plain wait would never advance the paused looper.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return slides.getChildCount() > 0;
        });
        assertTrue(slides.getChildCount() > 0);
        // The title is checked only by its prefix, since the rest depends on the lesson.
        assertTrue(prepareTitle.getText().toString().startsWith("备课 - "));

        // Both taps go to the recent-course list, since the prepare activity was only built from
        // an intent and did not replace it.
        Taps.tap(rows, 0, rows.getChildAt(0).findViewById(R.id.lesson_lecture_text));
        Intent lecture = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherLessonLectureActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(lessonId, lecture.getStringExtra("lessonId"));
        // 上课 gives the lecture of that lesson, in the class (钢琴一班, 王府井大街88号).
        System.setProperty("musicroom.latitude", "39.9149");
        System.setProperty("musicroom.longitude", "116.4103");
        TeacherLessonLectureActivity lectured = Robolectric.buildActivity(TeacherLessonLectureActivity.class, lecture)
                .setup().get();
        TextView lectureTitle = lectured.findViewById(R.id.toolbar_title);
        // The same clock-advancing wait as above, ending once the lecture title has any text.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lectureTitle.getText().length() > 0;
        });
        assertTrue(lectureTitle.getText().length() > 0);
    }
}
