/*
 * Exercises StartActivity, the home screen with a tab indicator and a view pager, for both the
 * teacher and the parent. Each test logs in first and builds the activity visible, so layout and
 * the indicator exist. showPage clicks the tab whose label comes from StartActivity.fragmentTypes,
 * lays out the window, and finds the page fragment by the tag the pager adapter builds; positions
 * passed to it are therefore pager positions. Further tests cover the two-press back exit and that
 * granting permissions shows exactly one upgrade dialog.
 */
package com.fenrarex.musicroom.home;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older home (StartActivity) shows a logged-in teacher's and a parent's home pages from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void teacherHomeListsTheTeachersCourses() throws Exception {
        TestServer.login("teacher");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        // The indicator's labels depend on the role: the teacher's home shows the guidance tab,
        // and the parent test checks for the practice tab.
        assertNotNull(findText(activity.findViewById(R.id.indicator), "指导"));

        RecyclerView list = showPage(activity, 1).findViewById(R.id.recycler_view);
        // The test waits for more than one item because rows 0 and 1 are both read below; layOut
        // then attaches them as list children.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        layOut(activity.getWindow().getDecorView());
        // Row 0 carries a class name and row 1 a course title, each read through its own view id.
        assertEquals("钢琴一班", text(list.getChildAt(0), R.id.clazz_name));
        assertEquals("钢琴基础", text(list.getChildAt(1), R.id.course_title));
    }

    @Test
    public void parentHomeListsTheChildsCourses() throws Exception {
        TestServer.login("parent");
        // The child id is set before the activity is built, so it is already in place when the
        // home starts.
        MusicApp.selectedChildId = "1201"; // 张小明, the first child, whom the home's start page picks
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        assertNotNull(findText(activity.findViewById(R.id.indicator), "练习"));

        RecyclerView list = showPage(activity, 1).findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        layOut(activity.getWindow().getDecorView());
        // The parent's rows use different view ids from the teacher's, but show the same class and
        // course.
        assertEquals("钢琴一班", text(list.getChildAt(0), R.id.clazz_name_text));
        assertEquals("钢琴基础", text(list.getChildAt(1), R.id.course_name_text));
    }

    @Test
    public void teacherMinePageShowsTheUser() throws Exception {
        TestServer.login("teacher");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        // Position 3 is the page that shows the user's name and signature.
        View page = showPage(activity, 3);
        assertEquals("teacher", ((TextView) page.findViewById(R.id.username)).getText().toString());
        assertEquals("用心教好每一个音符", ((TextView) page.findViewById(R.id.signature)).getText().toString());
    }

    @Test
    public void backTwiceLeavesTheHome() throws Exception {
        TestServer.login("teacher");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        // The first back press only shows the toast and leaves the activity open; the second one
        // finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAskAboutTheUpgradeOnce() throws Exception {
        TestServer.login("teacher");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        // The user allows both permissions in the system's prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartActivity.permissions);
        // The callback is called directly with request code 100 and both results granted, as the
        // system would report after its prompt.
        activity.onRequestPermissionsResult(100, StartActivity.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestServer.waitFor(() -> upgradePrompts() > 0);
        // The sleep and extra idle give a repeated prompt time to appear, so a count of exactly
        // one shows the upgrade question is asked only once.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, upgradePrompts());
    }

    private static long upgradePrompts() {
        // Counts every AlertDialog shown so far in the test, not only those currently open.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog).count();
    }

    /** Taps the page's tab and returns the page's view. */
    private static View showPage(StartActivity activity, int position) {
        // The tab is found by its label text, so the labels in fragmentTypes must match what the
        // indicator shows at that position.
        findText(activity.findViewById(R.id.indicator), StartActivity.fragmentTypes.get(position)).performClick();
        layOut(activity.getWindow().getDecorView());
        // The tag is built from the pager's id and the position. getView would be null for a page
        // that was never created, which the tab click and layOut before this line avoid.
        return activity.getSupportFragmentManager().findFragmentByTag(
                StartActivity.HomePagerAdapter.makeFragmentName(activity.viewPager.getId(), position)).getView();
    }

    private static String text(View row, int id) {
        // The id must belong to a TextView inside the given row, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
