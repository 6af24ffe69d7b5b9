package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartUI2Activity;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.view.segment.SegmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * With the second child chosen, from a recent lesson on the home tab the parent picks a video from the phone; it is
 * uploaded (its thumbnail made from the first frame) and is then among that child's practices.
 * A picker answer without a file uploads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeUploadTest {

    @Test
    public void pickedVideoBecomesAPractice() throws Exception {
        String token = TestServer.login("parent").getString("token");
        MusicApp.selectedChildId = null;
        int before = TestServer.practiceCount(token, "1202");
        StartUI2Activity activity = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        LinearLayout recent = activity.findViewById(R.id.recentLayout);
        SegmentView children = activity.findViewById(R.id.childSegmentView);
        TestServer.waitFor(() -> recent.getChildCount() > 0 && children.getChildCount() == 2);
        children.getChildAt(1).performClick(); // 张小红

        recent.getChildAt(0).findViewById(R.id.practiceText).performClick();
        Taps.pickVideo(activity, "home-practice.mp4");
        TestServer.waitFor(() -> TestServer.practiceCount(token, "1202") == before + 1);
        assertEquals("the child's practices hold the upload", before + 1, TestServer.practiceCount(token, "1202"));

        // Back from the picker with neither a picked item nor a recorded file: nothing is sent.
        recent.getChildAt(0).findViewById(R.id.practiceText).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, TestServer.practiceCount(token, "1202"));
        // ... and no wait dialog is left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
