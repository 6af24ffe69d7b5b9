/*
 * Tests the screen recorder. start passes the output file names as extras, and each test clicks
 * the record button, which asks for capture consent. The consent reply is fed back through
 * Robolectric's receiveResult, either from the prompt activity or as a cancel. After consent, a
 * second click must finish the screen with RESULT_OK and return the video path under the same
 * extra key used for the requested name.
 */
package com.fenrarex.musicroom.recording;

import android.app.Activity;
import android.content.Intent;

import com.fenrarex.musicroom.TestServer;
import com.fenrarex.recording.R;
import com.fenrarex.recording.RecordScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordScreenActivityTest {

    /**
     * The video name given here is what the first test later expects the returned path to end
     * with.
     */
    private RecordScreenActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordScreenActivity.class)
                .putExtra("video_filename", "screen_test.mp4")
                .putExtra("thumb_filename", "screen_test.jpg");
        return Robolectric.buildActivity(RecordScreenActivity.class, intent).setup().get();
    }

    /** Record, then stop: the screen's video is saved and its path handed back to the caller. */
    @Test
    public void recordingTheScreenEndsInASavedVideo() throws Exception {
        RecordScreenActivity activity = start();
        activity.findViewById(R.id.record_button).performClick();

        // The screen-capture consent prompt is asked for, and the user agrees.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(consent);
        // The consent intent is run through the prompt activity, which is expected to finish at
        // once so its result code and data can be passed back.
        Activity prompt = Robolectric.buildActivity(u8.CapturePermissionActivity.class, consent.intent).setup().get();
        assertTrue(prompt.isFinishing());
        shadowOf(activity).receiveResult(consent.intent, shadowOf(prompt).getResultCode(),
                shadowOf(prompt).getResultIntent());
        TestServer.waitFor(() -> false);

        activity.findViewById(R.id.record_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned extra is a path, checked to end with the requested name and to point at a
        // non-empty file.
        File video = new File(shadowOf(activity).getResultIntent().getStringExtra("video_filename"));
        assertTrue(video.getPath().endsWith("screen_test.mp4"));
        assertTrue(video.length() > 0);
    }

    /** Consent refused: a toast says so and nothing is recorded. */
    @Test
    public void refusedConsentRecordsNothing() {
        RecordScreenActivity activity = start();
        activity.findViewById(R.id.record_button).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data stands for the user refusing consent.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);

        assertEquals("No permissions available", ShadowToast.getTextOfLatestToast());
        assertFalse(RecordScreenActivity.streamManager.h());
        // A refusal leaves the screen open instead of finishing it with a result.
        assertFalse(activity.isFinishing());
    }
}
