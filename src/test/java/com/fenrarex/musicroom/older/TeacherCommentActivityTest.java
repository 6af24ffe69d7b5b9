/*
 * Covers two ways the older comment screen saves a teacher's note: against a given practice, and
 * with no practice extra at all, where a separate guidance row is expected. Each test builds the
 * Parcelable extras by hand, types into the note field, clicks send and then polls the practice
 * load endpoint through guided until the note shows up. guided queries the same class and student
 * ids that student() puts into the intent, so the two must be changed together.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherCommentActivity;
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

/** A teacher comments on (guides) a student's practice on the older comment screen. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCommentActivityTest {

    @Test
    public void commentIsStoredOnThePractice() throws Exception {
        String token = TestServer.login("teacher").getString("token");

        // Only the id and media paths are set; guided later looks for 6002 in the server's
        // practice list, so this id ties the screen's practice to the server check.
        TeacherPractice practice = new TeacherPractice();
        practice.setPracticeId("6002");
        practice.setVideoUrl("/practice/6002.mp4");
        practice.setThumbUrl("/practice/6002.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCommentActivity.class)
                .putExtra("student", (android.os.Parcelable) student())
                .putExtra("practice", (android.os.Parcelable) practice);

        TeacherCommentActivity activity = Robolectric.buildActivity(TeacherCommentActivity.class, intent)
                .setup().get();
        SuperRecyclerView list = activity.findViewById(R.id.tea_list_view_recycler);
        // Waiting for the list first means the send steps run after the screen's initial load has
        // filled the adapter.
        TestServer.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 0);
        assertTrue(list.getRecyclerView().getAdapter().getItemCount() > 0);

        TextView send = activity.findViewById(R.id.activity_comment_send_button);
        // Send starts disabled and is expected to enable once the note field has text, so these
        // two assertions pin that behaviour before the click.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.tea_list_view_edit_text)).setText("手腕放松，再慢一点");
        assertTrue(send.isEnabled());
        send.performClick();

        // The assertion after the wait re-checks the server, so the test still fails if the wait
        // returns without the condition having held.
        TestServer.waitFor(() -> guided(token, 6002, "手腕放松，再慢一点"));
        assertTrue(guided(token, 6002, "手腕放松，再慢一点"));
    }

    @Test
    public void commentWithoutAPracticeIsStoredAsAGuidance() throws Exception {
        String token = TestServer.login("teacher").getString("token");
        // No practice extra is given here, which is the case this test covers; guided is then
        // called with 0 so it looks for a guidance row instead of a practice id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCommentActivity.class)
                .putExtra("student", (android.os.Parcelable) student());

        TeacherCommentActivity activity = Robolectric.buildActivity(TeacherCommentActivity.class, intent)
                .setup().get();
        ((EditText) activity.findViewById(R.id.tea_list_view_edit_text)).setText("每天坚持练十分钟");
        activity.findViewById(R.id.activity_comment_send_button).performClick();

        TestServer.waitFor(() -> guided(token, 0, "每天坚持练十分钟"));
        assertTrue(guided(token, 0, "每天坚持练十分钟"));
    }

    /** 小红 of 钢琴一班, in the course 4001. */
    private static TeacherStudent student() {
        TeacherStudent student = new TeacherStudent();
        student.setStudentId("1203");
        student.setStudentName("小红");
        student.setClazzId("5001");
        student.setCourseId("4001");
        return student;
    }

    /** Whether the practice practiceId, or with practiceId 0 a guidance row of its own, holds the guide note. */
    private static boolean guided(String token, long practiceId, String note) {
        // Any failure, such as a connection error, an error status that makes getInputStream
        // throw, or a missing JSON key, is caught below and turns into false, so a polling caller
        // simply tries again.
        try {
            // pageSize=50 fetches the student's practices as one page; a matching row beyond the
            // first 50 would not be found.
            HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url()
                    + "ajax/app/teacher/practice/load?clazzId=5001&studentId=1203&pageSize=50").openConnection();
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
                JSONArray rows = data.getJSONObject("practices").getJSONArray("content");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // With practiceId 0 a row qualifies by its guideRow flag, otherwise by
                    // matching practiceId; optBoolean and optLong give false and 0 for absent
                    // keys, so rows lacking the field never match. For example guided(token, 6002,
                    // note) accepts only a row whose practiceId is 6002 and whose guideNote equals
                    // note exactly.
                    if ((practiceId == 0 ? row.optBoolean("guideRow") : row.optLong("practiceId") == practiceId)
                            && note.equals(row.optString("guideNote"))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
