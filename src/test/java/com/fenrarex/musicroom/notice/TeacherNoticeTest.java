/*
 * Exercises TeacherNoticeActivity's two tabs against the test server. The first test creates a
 * uniquely titled notice over HTTP and finds it on the sent tab, and finds a known notice on the
 * received tab. It then deletes the new notice through the row's confirm dialog and checks both
 * the server and a resumed screen. The second test checks that a tap landing between
 * notifyDataSetChanged and the next layout starts nothing. Helpers find each tab's list through
 * the fragment manager, match rows by exact title and send token-bearing GET requests.
 */
package com.fenrarex.musicroom.notice;

import static com.fenrarex.musicroom.Taps.tap;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.google.android.material.tabs.TabLayout;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherNoticeActivity;
import com.fenrarex.musicroom.ui.teacher.fragment.notice.TeacherFragmentNoticeReceived;
import com.fenrarex.musicroom.ui.teacher.fragment.notice.TeacherFragmentNoticeSend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's sent and received notices, and deleting a sent one. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoticeTest {

    @Test
    public void listsSentAndReceivedAndDeletesASentNotice() throws Exception {
        JSONObject login = TestServer.login("teacher");
        String title = "删除测试" + System.nanoTime();
        // The notice is created directly on the server, so the list has a row that this test owns
        // and may delete. receiver, visibilityType and title are URL-encoded because they hold
        // Chinese text.
        call("ajax/app/teacher/notice/send?noticeId=0&clazzId=5001&receiver=" + URLEncoder.encode("钢琴一班", "UTF-8")
                + "&visibilityType=" + URLEncoder.encode("全部", "UTF-8") + "&content=x&title="
                + URLEncoder.encode(title, "UTF-8"), login.getString("token"));

        ActivityController<TeacherNoticeActivity> controller = Robolectric.buildActivity(TeacherNoticeActivity.class).setup();
        TeacherNoticeActivity activity = controller.get();
        RecyclerView sent = recycler(activity, TeacherFragmentNoticeSend.class);
        RecyclerView received = recycler(activity, TeacherFragmentNoticeReceived.class);
        TestServer.waitFor(() -> row(sent, title) != null);
        assertNotNull(row(sent, "国庆假期安排"));

        // The second tab lists the notices sent to the teacher's classes by others.
        ((TabLayout) activity.findViewById(R.id.notice_tabs)).getTabAt(1).select();
        TestServer.waitFor(() -> row(received, "教研会议") != null);
        assertNotNull(row(received, "教研会议"));
        ((TabLayout) activity.findViewById(R.id.notice_tabs)).getTabAt(0).select();

        // The user taps 删除 on the row, then confirms.
        View delete = row(sent, title).findViewById(R.id.text_delete);
        tap(sent, delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is judged by the server's sent list, fetched with the same token, rather than by
        // the screen.
        TestServer.waitFor(() -> !call("ajax/app/teacher/notice/send/list", tokenOf(login)).contains(title));
        assertFalse(call("ajax/app/teacher/notice/send/list", tokenOf(login)).contains(title));

        // Coming back to the screen reloads the list without it.
        controller.pause().resume();
        // The row's removal is awaited because the reload goes back to the server. The known
        // notice must still be listed, which shows the list was refilled and not emptied.
        TestServer.waitFor(() -> row(sent, title) == null);
        assertEquals(null, row(sent, title));
        assertNotNull(row(sent, "国庆假期安排"));
    }

    @Test
    public void aTapRightAfterAReloadOpensNothing() throws Exception {
        TestServer.login("teacher");
        TeacherNoticeActivity activity = Robolectric.buildActivity(TeacherNoticeActivity.class).setup().get();
        RecyclerView sent = recycler(activity, TeacherFragmentNoticeSend.class);
        TestServer.waitFor(() -> row(sent, "国庆假期安排") != null);
        View modify = row(sent, "国庆假期安排").findViewById(R.id.text_modify);
        // The list has just been told its data changed; the tap comes before its next layout.
        sent.getAdapter().notifyDataSetChanged();
        // The tap is dispatched while the adapter's positions are marked stale. No started
        // activity means the modify button opened nothing.
        tap(sent, modify);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static String tokenOf(JSONObject login) {
        return login.optString("token");
    }

    /**
     * Returns the recyclerView inside the first fragment of the given type. requireView throws if
     * that fragment has no view, and an AssertionError names the type if no such fragment is
     * found.
     */
    private static RecyclerView recycler(TeacherNoticeActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row showing title, as laid out on screen. */
    private static View row(RecyclerView list, String title) {
        // A forced 720 by 2400 layout makes the rows exist as children. Titles must match exactly,
        // and rows beyond that height or rows without a text_title view are never found, so the
        // method returns null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String call(String path, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole body as one token. An empty body or an error status makes this throw, and
                // the exception is rethrown as an AssertionError.
                return scanner.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
