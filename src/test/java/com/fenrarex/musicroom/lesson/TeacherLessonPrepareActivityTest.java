package com.fenrarex.musicroom.lesson;

import static com.fenrarex.musicroom.Taps.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The teacher opens a lesson to prepare, pages to the second slide, saves a note on it and
 * closes; the note is on the server and the lesson's state is 备课.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherLessonPrepareActivityTest {

    @Test
    public void prepareLessonPageSlidesSaveNoteAndClose() throws Exception {
        String token = TestServer.login("teacher").getString("token");
        // As the course tab opens it: class, course and lesson ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherLessonPrepareActivity.class)
                .putExtra("clazzId", "5001").putExtra("courseId", "4001").putExtra("lessonId", "4201");
        ActivityController<TeacherLessonPrepareActivity> controller =
                Robolectric.buildActivity(TeacherLessonPrepareActivity.class, intent).setup();
        TeacherLessonPrepareActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.toolbar_text);
        RecyclerView slides = activity.findViewById(R.id.teacher_lesson_prepare_slide_recycle);
        // The lesson is fetched 100 ms after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestServer.waitFor(() -> title.getText().toString().equals("备课 - 认识键盘") && slides.getChildCount() == 2);
        assertEquals("备课 - 认识键盘", title.getText().toString());

        // The second slide holds a video: tapping its thumbnail shows the play button.
        View play = activity.findViewById(R.id.teacher_lesson_prepare_play);
        assertEquals(View.GONE, play.getVisibility());
        tap(slides, slides.getChildAt(1));
        assertEquals(View.VISIBLE, play.getVisibility());

        // The note goes out once the server has answered the start of the preparation.
        settle(1500);
        EditText note = activity.findViewById(R.id.teacher_lesson_prepare_compound_edit);
        TextView send = activity.findViewById(R.id.teacher_lesson_prepare_compound_send);
        note.setText("先找中央C，再弹C大调");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("", note.getText().toString());
        TestServer.waitFor(() -> "先找中央C，再弹C大调".equals(slideNote(token, 1)));
        assertEquals("先找中央C，再弹C大调", slideNote(token, 1));
        assertEquals("", slideNote(token, 0));

        // Closing the screen ends the preparation.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static JSONObject lesson(String token) {
        try {
            return LessonServer.open(token, "5001", "4001", "4201").getJSONObject("lesson");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets answers already on their way arrive on the main looper for about ms milliseconds. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String slideNote(String token, int index) {
        JSONArray slideList = lesson(token).optJSONArray("slideList");
        return slideList.optJSONObject(index).optString("lessonNote");
    }
}
