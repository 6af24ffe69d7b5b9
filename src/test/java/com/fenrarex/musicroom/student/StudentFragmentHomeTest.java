/*
 * Loads the parent's home on StartUI2Activity against the test server and covers both the data
 * path and the failure path. The first test waits until the practice-count text is filled, checks
 * the children, recent lessons and demos, and then checks that the child switch drives the static
 * MusicApp selection. The second test plants an expired token in shared preferences so loading
 * fails, then checks that the refresh indicator stops and a toast appears.
 */
package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartUI2Activity;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentHome;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A parent's home tab shows the children, recent lessons, demos and practice
 * counts; tapping the second child makes it the chosen child.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentFragmentHomeTest {

    @Test
    public void parentSeesHomeAndSwitchesChild() throws Exception {
        TestServer.login("parent");
        // Cleared so that the check after loading proves the screen picks the first child itself,
        // not a value left by another test.
        MusicApp.selectedChildId = null;
        StartUI2Activity activity = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        SegmentView children = activity.findViewById(R.id.childSegmentView);
        LinearLayout recent = activity.findViewById(R.id.recentLayout);
        RecyclerView demos = activity.findViewById(R.id.demoRecyclerView);
        TextView counts = activity.findViewById(R.id.practiceCountText);
        TestServer.waitFor(() -> counts.getText().length() > 0);

        assertEquals(2, children.getChildCount());
        assertEquals("张小明", ((TextView) activity.findViewById(R.id.childNameText)).getText().toString());
        assertEquals("1201", MusicApp.selectedChildId);
        assertTrue("recent lessons", recent.getChildCount() > 0);
        assertTrue("demos", demos.getAdapter().getItemCount() > 0);

        // The click updates the name label and the static index and id with no wait, so the switch
        // is synchronous.
        children.getChildAt(1).performClick();
        assertEquals("张小红", ((TextView) activity.findViewById(R.id.childNameText)).getText().toString());
        assertEquals(1, MusicApp.selectedChildIndex);
        assertEquals("1202", MusicApp.selectedChildId);
    }

    @Test
    public void aFailedLoadEndsTheRefreshAndSaysSo() throws Exception {
        TestServer.login("parent");
        // commit() writes synchronously, so the expired value is in place before the activity
        // below is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("token", "expired").commit();
        StartUI2Activity activity = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        // The home fragment is found by type among the activity's fragments; get() throws if none
        // is attached.
        SmartRefreshLayout refresh = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudentFragmentHome).findFirst().get().getView().findViewById(R.id.refreshLayout);

        TestServer.waitFor(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        // Only that some toast was shown is checked, not its wording.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
