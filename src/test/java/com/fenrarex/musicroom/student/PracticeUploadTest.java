package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartUI2Activity;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.spongedify.media.MediaItem;
import com.spongedify.media.picker.MediaPickerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Job 39: with the second child chosen, from a recent lesson on the home tab the parent picks a video from the phone; it is
 * uploaded (its thumbnail made from the first frame) and is then among that child's practices.
 * A picker answer without a file uploads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeUploadTest {

    @Test
    public void pickedVideoBecomesAPractice() throws Exception {
        String token = TestServer.login("parent").getString("token");
        MusicApp.appName = null;
        int before = practices(token);
        StartUI2Activity activity = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        LinearLayout recent = activity.findViewById(R.id.recentLayout);
        SegmentView children = activity.findViewById(R.id.childSegmentView);
        TestServer.waitFor(() -> recent.getChildCount() > 0 && children.getChildCount() == 2);
        children.getChildAt(1).performClick(); // 张小红

        recent.getChildAt(0).findViewById(R.id.practiceText).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "home-practice.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // What the device's decoder would give for the file: its first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(new MediaItem(2, 1, Uri.fromFile(video), video.getPath()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_media_selected", picked));
        TestServer.waitFor(() -> practices(token) == before + 1);
        assertEquals("the child's practices hold the upload", before + 1, practices(token));

        // Back from the picker with neither a picked item nor a recorded file: nothing is sent.
        recent.getChildAt(0).findViewById(R.id.practiceText).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, practices(token));
    }

    private static int practices(String token) {
        try {
            return new JSONObject(RecordPracticeTest.get("ajax/app/family/practice/load?childId=1202&filter=all", token))
                    .getJSONObject("data").getJSONObject("practices").getInt("totalElements");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
