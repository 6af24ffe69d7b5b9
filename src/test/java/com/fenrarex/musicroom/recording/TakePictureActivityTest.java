/*
 * Tests the picture screen's two start-up paths. If the PERMISSIONS array is granted beforehand,
 * setup leaves the camera open, and the shutter finishes the screen with RESULT_OK and the saved
 * image's path. Without those permissions, the screen requests exactly that array and the camera
 * stays closed. The grant must happen before the activity is built, because the camera state is
 * checked right after setup.
 */
package com.fenrarex.musicroom.recording;

import android.app.Activity;

import com.fenrarex.musicroom.TestServer;
import com.fenrarex.recording.R;
import com.fenrarex.recording.TakePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePictureActivityTest {

    /** With the permissions granted, the shutter saves a picture and hands its path back. */
    @Test
    public void takingAPictureEndsInASavedImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TakePictureActivity.PERMISSIONS);
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        assertTrue(activity.cameraView.cameraController.isCameraOpened());

        activity.findViewById(R.id.record_button).performClick();
        // The picture is saved asynchronously, so the test waits for the screen to finish before
        // reading its result.
        TestServer.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File picture = new File(shadowOf(activity).getResultIntent().getStringExtra("image_filename"));
        // Only the .jpg suffix is checked, because this screen is started without file name extras
        // and chooses the name itself.
        assertTrue(picture.getName().endsWith(".jpg"));
        assertTrue(picture.length() > 0);
    }

    /** Without the permissions, the screen asks for them instead of opening the camera. */
    @Test
    public void missingPermissionsAreRequested() {
        // No permissions are granted in this test, so setup is expected to take the request path.
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();

        assertArrayEquals(TakePictureActivity.PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(!activity.cameraView.cameraController.isCameraOpened());
    }
}
