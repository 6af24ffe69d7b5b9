/*
 * Covers the first page of the family home inside StartActivity, with the parent logged in. The
 * first test polls until both the banner and the recent class show their texts, laying out the
 * window on each poll, then checks the child switcher and the practice counter. The second test
 * taps the recent class's start action and recreates the activity, as happens when the screen
 * turns. It then delivers a picked video straight to the recreated StudentFragmentHomeStart. The
 * server's practice count for the selected child must rise by exactly one, and the added practice
 * is deleted afterwards.
 */
package com.fenrarex.musicroom.home;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomeStart;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older family home's first page: the carousel's banner, the children to switch between, the practice days, the child's recent class and practices. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeStartTest {

    @Test
    public void homeShowsBannerChildrenAndRecentClass() throws Exception {
        TestServer.login("parent");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        View banner = activity.findViewById(R.id.easyBanner);
        View recent = activity.findViewById(R.id.recent_layout);
        TestServer.waitFor(() -> {
            // The window is laid out on every poll because the banner and recent views fill in
            // after their data arrives and need a layout pass to attach child views.
            layOut(root);
            return findText(recent, "钢琴一班") != null && findText(banner, "秋季班火热报名中") != null;
        });

        assertNotNull(findText(banner, "秋季班火热报名中"));
        assertNotNull(findText(recent, "钢琴一班"));
        // The segment view holds one entry per child of the parent, and the second child's name
        // must be among them.
        assertNotNull(findText(activity.findViewById(R.id.segmentView), "张小红"));
        assertNotNull(findText(activity.findViewById(R.id.tv_practice_count), "累计练习"));
    }

    @Test
    public void aVideoPickedWhileTheHomeIsRebuiltIsUploaded() throws Exception {
        String token = TestServer.login("parent").getString("token");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup().visible();
        View recent = controller.get().findViewById(R.id.recent_layout);
        TestServer.waitFor(() -> findText(recent, "钢琴一班") != null);
        // The id is read after the home has loaded, so it is the child the home selected.
        String child = MusicApp.selectedChildId;
        // The count is taken before the upload so the test can require exactly one more
        // afterwards.
        int before = TestServer.practiceCount(token, child);
        // The start action would open the video picker; that picker is never run, and its answer
        // is injected below instead.
        recent.findViewById(R.id.tv_course_start).performClick();

        // the home is rebuilt (say, turned) while the picker is open; the answer reaches the new page
        controller.recreate();
        // After recreation the earlier fragment is gone, so the page is looked up again in the new
        // activity's fragment manager; get() throws if no such page exists.
        Fragment page = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudentFragmentHomeStart).findFirst().get();
        // The video constant's ordinal is the request code, so the page handles this RESULT_OK
        // intent as a picked video and uploads it.
        page.onActivityResult(CONST.ActivityRequestCode.video.ordinal(), Activity.RESULT_OK, Taps.pickedVideo("home-start.mp4"));

        // The upload runs asynchronously, so the test polls the server until the count reaches
        // before plus one, for example 4 becoming 5.
        TestServer.waitFor(() -> TestServer.practiceCount(token, child) == before + 1);
        assertEquals(before + 1, TestServer.practiceCount(token, child));
        // Deletes the newest practice so the child's practice count returns to its value before
        // the test.
        TestServer.deleteNewestPractice(token, child);
    }
}
