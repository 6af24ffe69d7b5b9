/*
 * Builds the visible StartActivity with the teacher logged in and polls, laying out the window
 * each time, until the banner shows its slogan and the recent-course area shows a class. It then
 * checks that both seeded classes appear in the recent area and that the skill demo list has at
 * least one child view.
 */
package com.fenrarex.musicroom.home;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older teacher home's first page: the carousel's banner, the teacher's recent classes with their next lessons, and the skill demos. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeStartTest {

    @Test
    public void homeShowsBannerRecentClassesAndDemos() throws Exception {
        TestServer.login("teacher");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        View banner = activity.findViewById(R.id.start_banner);
        View recent = activity.findViewById(R.id.layoutRecentCourse);
        // The window is laid out on every poll because the banner and the recent classes fill in
        // after their data arrives and need a layout pass before their texts can be found.
        TestServer.waitFor(() -> {
            layOut(root);
            // Both conditions sit in one poll because the banner and the recent classes load
            // independently and either may arrive first.
            return findText(recent, "小提琴启蒙班") != null && findText(banner, "秋季班火热报名中") != null;
        });

        assertNotNull(findText(banner, "秋季班火热报名中"));
        assertNotNull(findText(recent, "小提琴启蒙班"));
        // Once one class has appeared, the second is expected from the same recent-class load.
        assertNotNull(findText(recent, "钢琴一班"));
        // Only the number of children is checked, not what each skill demo shows.
        assertTrue(((ViewGroup) activity.findViewById(R.id.layoutSkillDemoList)).getChildCount() > 0);
    }
}
