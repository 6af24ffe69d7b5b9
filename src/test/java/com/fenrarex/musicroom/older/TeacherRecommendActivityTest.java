/*
 * Starts the older recommend screen with hand-built student and practice extras, waits for its
 * list, then types and sends a recommendation note. The note is then read back from the teacher
 * practice load endpoint. recommendNote looks up practice 6001 for class 5001 and student 1201,
 * the ids set on the extras, so the extras and that query must stay in step.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherRecommendActivity;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.spongedify.recycler.SuperRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A teacher recommends a student's practice (older screen, started with its extras). */
@RunWith(RobolectricTestRunner.class)
public class TeacherRecommendActivityTest {

    @Test
    public void recommendationIsStoredOnTheServer() throws Exception {
        String token = TestServer.login("teacher").getString("token");

        TeacherStudent student = new TeacherStudent();
        student.setStudentId("1201");
        student.setStudentName("小明");
        student.setClazzId("5001");
        student.setCourseId("4001");
        TeacherPractice practice = new TeacherPractice();
        practice.setPracticeId("6001");
        practice.setVideoUrl("/practice/6001.mp4");
        practice.setThumbUrl("/practice/6001.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherRecommendActivity.class)
                .putExtra("student", (android.os.Parcelable) student)
                .putExtra("practice", (android.os.Parcelable) practice);

        TeacherRecommendActivity activity = Robolectric.buildActivity(TeacherRecommendActivity.class, intent)
                .setup().get();
        SuperRecyclerView list = activity.findViewById(R.id.list);
        TestServer.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 0);
        assertTrue(list.getRecyclerView().getAdapter().getItemCount() > 0);

        TextView send = activity.findViewById(R.id.clazz_forum_send_button);
        // Send is disabled while the input is empty and must enable once text is set, so the click
        // below reaches an enabled view.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.button_input)).setText("节奏稳，推荐给大家");
        assertTrue(send.isEnabled());
        send.performClick();

        // Polls the server until the stored note equals the typed one; assertEquals after it
        // reports the actual value if the wait ends without a match.
        TestServer.waitFor(() -> "节奏稳，推荐给大家".equals(recommendNote(token)));
        assertEquals("节奏稳，推荐给大家", recommendNote(token));
    }

    /**
     * Returns the recommendNote of practice 6001, or null when the request fails, a JSON key is
     * missing, or no row has that id; optString gives an empty string, not null, when the row has
     * no note.
     */
    private static String recommendNote(String token) {
        try {
            // pageSize=50 fetches the student's practices as one page; practice 6001 beyond the
            // first 50 rows would read as null.
            HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url()
                    + "ajax/app/teacher/practice/load?clazzId=5001&studentId=1201&pageSize=50").openConnection();
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
                JSONArray rows = data.getJSONObject("practices").getJSONArray("content");
                for (int i = 0; i < rows.length(); i++) {
                    // optLong yields 0 for a missing or non-numeric practiceId, so such rows are
                    // skipped, and the first row with id 6001 decides the result.
                    if (rows.getJSONObject(i).optLong("practiceId") == 6001) {
                        return rows.getJSONObject(i).optString("recommendNote");
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
