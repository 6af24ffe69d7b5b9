package com.fenrarex.musicroom.older;

import static com.fenrarex.musicroom.Taps.tap;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentLessonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/** The student's course tree (older lesson list): a course opens to its lessons, and a lesson's 练习 uploads a picked video as a practice. */
@RunWith(RobolectricTestRunner.class)
public class StudentLessonActivityTest {

    @Test
    public void lessonPracticeVideoIsUploaded() throws Exception {
        // The teacher holds 认识键盘 in class now, so its 练习 shows whatever other tests did to the lesson before.
        TestServer.holdLecture("5001", "4201");
        String token = TestServer.login("student").getString("token");
        int before = practiceCount(token);

        StudentLessonActivity activity = Robolectric.buildActivity(StudentLessonActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.main_list_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(activity.getWindow().getDecorView());
        assertEquals("钢琴一班", text(list.getChildAt(0), R.id.clazz_name_text));
        assertEquals("钢琴基础", text(list.getChildAt(1), R.id.course_name_text));

        tap(list, list.getChildAt(1).findViewById(R.id.indicator));
        layOut(activity.getWindow().getDecorView());
        assertEquals("认识键盘", text(list.getChildAt(2), R.id.lesson_name_text));

        // 练习 shows on the lessons held in class (上课); the first such lesson is practised
        View lesson = null;
        for (int i = list.getChildCount() - 1; i >= 2; i--) {
            View practice = list.getChildAt(i).findViewById(R.id.practice_text);
            if (practice != null && practice.getVisibility() == View.VISIBLE) {
                lesson = list.getChildAt(i);
            }
        }
        tap(list, lesson.findViewById(R.id.practice_text));
        Taps.pickVideo(activity, "keys.mp4");

        TestServer.waitFor(() -> {
            try {
                return practiceCount(token) == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static int practiceCount(String token) throws Exception {
        URLConnection connection = new URL(TestServer.url() + "ajax/app/family/practice/load?pageIndex=0").openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
            return data.getJSONObject("practices").getInt("totalElements");
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
