package com.fenrarex.musicroom.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseItem;
import com.fenrarex.musicroom.ui2.bean.EditionItem;
import com.google.gson.Gson;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * With a position, the lecture loads the lesson, starts on the teacher's word, takes the
 * roll call and ends; the attendance and the lecture log are on the server. Until the position
 * arrives the lesson waits.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherLessonLectureActivityTest {

    @After
    public void clearPosition() {
        System.clearProperty("musicroom.latitude");
        System.clearProperty("musicroom.longitude");
    }

    @Test
    public void lectureMarksTwoStudentsPresentAndEnds() throws Exception {
        String token = TestServer.login("teacher").getString("token");
        // In class 钢琴一班 (王府井大街88号).
        System.setProperty("musicroom.latitude", "39.9149");
        System.setProperty("musicroom.longitude", "116.4103");
        ActivityController<TeacherLessonLectureActivity> controller =
                Robolectric.buildActivity(TeacherLessonLectureActivity.class, lectureIntent()).setup();
        // The window gets focus, as on a device: the roll call and colour panels are measured and closed.
        controller.windowFocusChanged(true);
        TeacherLessonLectureActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.toolbar_title);
        // Location is asked for a second after opening; until it arrives the lesson is not loaded.
        assertEquals("系统正在获取您的上课位置，请稍候...", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("", title.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "正确的手型".equals(title.getText().toString());
        });
        assertEquals("正确的手型", title.getText().toString());
        assertEquals("1 / 1", ((TextView) activity.findViewById(R.id.slide_index_text)).getText().toString());

        // "Start the lecture?" → yes: the roll call opens with the class's three students.
        clickDialog("您要开始上课了吗？", DialogInterface.BUTTON_POSITIVE);
        RecyclerView call = activity.findViewById(R.id.call_recycler_view);
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.findViewById(R.id.call_card_view).isShown() && call.getChildCount() == 3;
        });
        // The panel's opening animation ends before it can be closed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CheckedTextView first = call.getChildAt(0).findViewById(R.id.scroll_view_pager_option);
        CheckedTextView second = call.getChildAt(1).findViewById(R.id.scroll_view_pager_option);
        CheckedTextView third = call.getChildAt(2).findViewById(R.id.scroll_view_pager_option);
        assertEquals("张小明", first.getText().toString());
        first.performClick();
        second.performClick();
        assertTrue(first.isChecked());
        assertTrue(second.isChecked());
        assertFalse(third.isChecked());

        // Tapping the roll call's title closes it and sends the attendance.
        activity.findViewById(R.id.call_title_text).performClick();
        TestServer.waitFor(() -> lesson(token).optInt("attendance") == 2);
        JSONArray students = LessonServer.open(token, "5001", "4001", "4202").getJSONArray("studentList");
        assertEquals(2, countPresent(students));

        // Back → "end the lecture?" → yes: the lecture log is closed.
        activity.onBackPressed();
        clickDialog("您要结束上课了吗？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        TestServer.waitFor(() -> latestLecture(token).optString("closeTime").length() > 0);
        JSONObject log = latestLecture(token);
        assertEquals("4202", log.getJSONObject("lesson").optString("lessonId"));
        assertEquals(100, log.optInt("lectureRatio"));
        assertEquals(1, lesson(token).optInt("lectureCount"));
    }

    /** As the course tab opens it: trimmed class and course, and the lesson's id. */
    private static Intent lectureIntent() {
        // The edition comes from the server's course data.
        EditionItem edition = new Gson().fromJson("{\"editionId\":\"4101\"}", EditionItem.class);
        ClazzItem clazz = new ClazzItem();
        clazz.setClazzId("5001");
        clazz.setClazzName("钢琴一班");
        clazz.setEdition(edition);
        CourseItem course = new CourseItem();
        course.setCourseId("4001");
        course.setCourseName("钢琴基础");
        course.setEdition(edition);
        return new Intent(RuntimeEnvironment.getApplication(), TeacherLessonLectureActivity.class)
                .putExtra("clazz", clazz).putExtra("course", course).putExtra("lessonId", "4202");
    }

    private static void clickDialog(String title, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int countPresent(JSONArray students) {
        int present = 0;
        for (int i = 0; i < students.length(); i++) {
            if (students.optJSONObject(i).optBoolean("present")) present++;
        }
        return present;
    }

    private static JSONObject lesson(String token) {
        try {
            return LessonServer.open(token, "5001", "4001", "4202").getJSONObject("lesson");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject latestLecture(String token) {
        try {
            return LessonServer.post(token, "ajax/app/teacher/my/lecture", "pageIndex", "1")
                    .getJSONObject("lessonLog").getJSONArray("content").getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
