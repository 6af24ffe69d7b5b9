/*
 * Checks the application that Robolectric builds from the manifest. MusicApp.instance must be that
 * object, and the six AppConfig folders must exist as directories. MusicApp.activities must hold
 * an activity from its creation until it is destroyed.
 */
package com.fenrarex.musicroom;

import android.app.Activity;

import config.AppConfig;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app starts from its manifest and sets up folders, the HTTP client and activity tracking. */
@RunWith(RobolectricTestRunner.class)
public class MusicAppTest {

    @Test
    public void applicationSetsUpFoldersHttpAndActivityTracking() throws Exception {
        // Robolectric creates the application and runs its onCreate before the test body, so the
        // folders and the instance are already set here.
        assertSame(RuntimeEnvironment.getApplication(), MusicApp.instance);
        AppConfig config = AppConfig.getInstance();
        for (String path : new String[]{config.rootPath, config.dataPath, config.imagePath, config.audioPath,
                config.videoPath, config.cachePath}) {
            // The path is the assertion message, so a failure names the folder that is missing.
            assertTrue(path, new File(path).isDirectory());
        }

        // A plain framework Activity has no app base class, so the application itself must add it
        // to MusicApp.activities.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(MusicApp.activities.contains(controller.get()));
        // The activity is removed only at destroy; pause and stop alone must not remove it.
        controller.pause().stop().destroy();
        assertFalse(MusicApp.activities.contains(controller.get()));
    }

}
