/*
 * Runs the record-then-upload path end to end. The review screen's video menu item launches the
 * recorder for a result, and the recorder is then driven directly with that launched intent. Its
 * result intent is fed back to the review screen, which uploads it. Success is measured on the
 * server as a rise of exactly one in the teacher's practice total for class 5001, counted before
 * and after, so practices left by other tests do not matter.
 */
package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.recording.RecordVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * From a lesson's review, the parent records a
 * practice video (camera and encoder are stand-ins) and it is uploaded for the lesson; the teacher's
 * guidance list then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPracticeTest {

    @Test
    public void recordedPracticeIsUploadedForTheLesson() throws Exception {
        String teacherToken = TestServer.login("teacher").getString("token");
        int before = practices(teacherToken);
        TestServer.login("parent");
        // Kept equal to the childId extra, so the global selection and the screen's intent name
        // the same child.
        MusicApp.selectedChildId = "1202";
        Intent review = new Intent()
                .putExtra("childId", "1202").putExtra("clazzId", "5001").putExtra("courseId", "4001")
                .putExtra("lessonId", "4202").putExtra("learnType", CONST.LearnLogType.复习.toString());
        // setClass gives the extras intent a component pointing at the review activity before it
        // is handed to the controller.
        ActivityController<StudentReviewActivity> reviewController =
                Robolectric.buildActivity(StudentReviewActivity.class, review.setClass(
                        org.robolectric.RuntimeEnvironment.getApplication(), StudentReviewActivity.class)).setup();
        StudentReviewActivity reviewActivity = reviewController.get();

        // Calling onOptionsItemSelected with a fake item reaches the menu handler without
        // inflating or showing a menu.
        reviewActivity.onOptionsItemSelected(new RoboMenuItem(R.id.student_action_video));
        // The shadow records activities started for a result instead of launching them. The same
        // intent is reused to build the recorder and to route its result back.
        ShadowActivity.IntentForResult launched = shadowOf(reviewActivity).getNextStartedActivityForResult();
        assertEquals(RecordVideoActivity.class.getName(), launched.intent.getComponent().getClassName());

        // Granted before the recorder is built, so it can start recording when the button is
        // tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, launched.intent).setup().get();
        recorder.findViewById(R.id.record_button).performClick();
        // What the device's decoder would give for the recorded file: its first frame.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Registers the bitmap as the frame at time 0 of outputPath, so thumbnail extraction finds
        // a frame for the file the recorder writes.
        ShadowMediaMetadataRetriever.addFrame(recorder.outputPath, 0, frame);
        // Advances the main looper's clock by two seconds, so delayed tasks posted by the first
        // tap run before the second tap stops recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.findViewById(R.id.record_button).performClick();

        ShadowActivity shadowRecorder = shadowOf(recorder);
        // The second tap stops recording, and the recorder finishes itself with RESULT_OK and both
        // file paths in its result.
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowRecorder.getResultCode());
        Intent result = shadowRecorder.getResultIntent();
        File video = new File(result.getStringExtra("video_filename"));
        File thumb = new File(result.getStringExtra("thumb_filename"));
        assertTrue("video file " + video, video.isFile());
        assertTrue("thumbnail " + thumb, thumb.length() > 0);

        // Delivers the recorder's result to the review screen as if returning from it; the upload
        // starts from this result.
        shadowOf(reviewActivity).receiveResult(launched.intent, Activity.RESULT_OK, result);
        TestServer.waitFor(() -> practices(teacherToken) == before + 1);
        assertEquals("the teacher's guidance list holds the recorded practice", before + 1, practices(teacherToken));
    }

    private static int practices(String teacherToken) {
        try {
            // Reads data.practices.totalElements. Any failure, including a missing field, becomes
            // an AssertionError, so the waitFor lambda can call this without handling a checked
            // exception.
            return new JSONObject(get("ajax/app/teacher/practice/load?clazzId=5001&filter=all", teacherToken))
                    .getJSONObject("data").getJSONObject("practices").getInt("totalElements");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends the token as a request header and decodes the whole body as UTF-8. An HTTP error
     * status makes getInputStream throw, and that is rethrown as an AssertionError.
     */
    static String get(String path, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
