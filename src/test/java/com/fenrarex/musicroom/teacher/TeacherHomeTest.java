/*
 * Checks the teacher's home tab, hosted in a bare AppCompatActivity. Once the demo grid has rows,
 * the window is laid out and the test expects two banner items, at least one recent-class entry
 * with a title, and three demos. Tapping the first demo must start the video player with an .mp4
 * address, and the see-more link must open the full skill demo list.
 */
package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSkillDemoActivity;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentHome;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teacher's home tab: banner, recent classes and the demo grid from the server. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

    @Test
    public void dashboardShowsBannerRecentClassesAndDemos() throws Exception {
        TestServer.login("teacher");
        // The home shell hosts the tab as its first page.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set before the fragment is added, so the fragment's views are inflated
        // under it rather than under the host's default theme.
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeacherFragmentHome.newInstance()).commitNow();

        // The demo grid is the view the test waits on; the banner and recent classes are checked
        // only after it has rows.
        RecyclerView demos = host.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> demos.getAdapter().getItemCount() > 0);
        Taps.layOut(host.getWindow().getDecorView());

        BannerViewPager<?> banner = host.findViewById(R.id.banner_view);
        // Two banner items are expected from the server.
        assertEquals(2, banner.getData().size());
        // Recent classes are child views added to a plain LinearLayout rather than adapter rows,
        // so they are counted as children.
        LinearLayout recent = host.findViewById(R.id.recent_layout);
        assertTrue(recent.getChildCount() > 0);
        TextView clazzName = recent.getChildAt(0).findViewById(R.id.text_course_title);
        assertTrue(clazzName.getText().length() > 0);
        // Exactly three demos are expected in the grid.
        assertEquals(3, demos.getAdapter().getItemCount());

        Taps.tap(demos, 0, null);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Only the .mp4 ending is checked, so the test does not depend on which demo comes first.
        assertTrue(play.getStringExtra("videoUrl").endsWith(".mp4"));

        // A click on the see-more text must start the full demo list, read as the next started
        // intent.
        host.findViewById(R.id.text_see_more_demo).performClick();
        assertEquals(TeacherSkillDemoActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
