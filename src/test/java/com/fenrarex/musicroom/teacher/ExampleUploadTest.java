/*
 * Checks uploading a demonstration video for lesson 4201. The activity is opened with class,
 * course, edition and lesson ids, and a video is picked through the Taps helper. The send button
 * must stay disabled until a description is typed. After sending, the activity must finish with
 * RESULT_OK, and the server's example list must contain the description. A second run cancels the
 * picker and expects the screen to finish. The get helper reads server data with the teacher's
 * token.
 */
package com.fenrarex.musicroom.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/** A demonstration video for a lesson, picked, described and uploaded; it is then among the examples. */
@RunWith(RobolectricTestRunner.class)
public class ExampleUploadTest {

    @Test
    public void pickedVideoIsUploadedAsAnExample() throws Exception {
        // The whole login reply is kept because its token is needed later to query the example
        // list.
        JSONObject login = TestServer.login("teacher");
        // The course tab passes these for lesson 认识键盘 of 钢琴一班's piano course.
        Intent intent = new Intent().putExtra("clazzId", "5001").putExtra("courseId", "4001")
                .putExtra("editionId", "4101").putExtra("lessonId", "4201");
        TeacherExampleActivity activity = Robolectric.buildActivity(TeacherExampleActivity.class, intent).setup().get();

        // The picker opens at once; the teacher picks a video from the phone.
        File video = Taps.pickVideo(activity, "scale.mp4");

        TextView send = activity.findViewById(R.id.send_button);
        // Sending stays disabled until a description exists, even though a video is already
        // picked.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.content_edit)).setText("注意手腕放松");
        assertTrue(send.isEnabled());
        // The test waits for scale.jpg to appear next to the picked video before sending, so the
        // upload never starts without it.
        TestServer.waitFor(() -> new File(video.getParent(), "scale.jpg").exists());
        send.performClick();
        // Finishing is the signal that the upload has completed, so waitFor blocks on it before
        // the result code is read.
        TestServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // studentId 0 with filter=example asks for the class's examples; only page 1 is read, so
        // the new example must be on that page.
        JSONArray examples = get("ajax/app/teacher/practice/load?studentId=0&clazzId=5001&filter=example&pageIndex=1",
                login.getString("token")).getJSONObject("practices").getJSONArray("content");
        boolean found = false;
        for (int i = 0; i < examples.length(); i++) {
            // optString gives an empty string for rows without submitNote, so such rows count as
            // no match instead of throwing.
            found |= "注意手腕放松".equals(examples.getJSONObject(i).optString("submitNote"));
        }
        // On failure, the message holds the whole list that was fetched.
        assertTrue(examples.toString(), found);

        // Closing the picker without a video closes the screen too.
        TeacherExampleActivity cancelled = Robolectric.buildActivity(TeacherExampleActivity.class, intent).setup().get();
        // The picker intent started for a result is answered with RESULT_CANCELED and no data,
        // which must make the screen finish.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    /**
     * The \A delimiter makes Scanner return the whole stream as one token, and the reply's data
     * object is returned. An empty body makes next() throw, and an error status makes
     * getInputStream throw.
     */
    private static JSONObject get(String path, String token) throws Exception {
        URLConnection connection = new URL(TestServer.url() + path).openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }
}
