/*
 * Drives a teacher's guidance flow against the test server. The guide fragment is hosted in a
 * plain FragmentActivity. Tapping a student row must start GuideListActivity, which is then built
 * from the captured intent. The segment view's children switch the filter, and flagged tells
 * example rows from practice rows by how their visible flag text ends. After guidance is sent, the
 * test logs in as a parent and reads the practice list over HTTP to confirm the note was stored.
 * The order matters: the example is deleted before switching to the pending segment, and the
 * parent check runs last.
 */
package com.fenrarex.musicroom.clazz;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui2.activity.GuideListActivity;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentGuide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * From the guide tab a teacher opens a student's practice, filters it, writes guidance
 * that the student's parent then reads, and deletes an example; empty guidance is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GuideListTest {

    /**
     * The same text is typed into the guidance box, searched for on screen after sending, and
     * compared with the guideNote the parent endpoint returns.
     */
    private static final String NOTE = "左手放松，慢练两遍";

    @Test
    public void filtersGuidesAndDeletesExample() throws Exception {
        TestServer.login("teacher");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view is in the decor view before
        // the wait below starts searching it.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeacherFragmentGuide.newInstance()).commitNow();
        View hostRoot = host.getWindow().getDecorView();
        TestServer.waitFor(() -> findText(hostRoot, "刘小华") != null);
        // rowOf climbs from the name text to the RecyclerView row, so the click reaches the row
        // itself rather than the inner text view.
        rowOf(findText(hostRoot, "刘小华")).performClick();
        // Robolectric records a started activity instead of launching it. The intent is taken here
        // and replayed below so that GuideListActivity receives the list's extras.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GuideListActivity.class.getName(), open.getComponent().getClassName());

        GuideListActivity guide = Robolectric.buildActivity(GuideListActivity.class, open).setup().get();
        View root = guide.getWindow().getDecorView();
        assertEquals("刘小华练习指导", ((TextView) guide.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        ViewGroup segments = guide.findViewById(R.id.segmentView);

        // 示范: only the class's examples; delete one, confirming
        segments.getChildAt(1).performClick();
        // The list reloads asynchronously after the segment click, so the test polls until an
        // example row is shown.
        TestServer.waitFor(() -> flagged(list, "示范视频") != null);
        // A flag ending in 指导 covers both 已指导 and 未指导, so null here means no practice row of
        // either state is shown among the examples.
        assertNull(flagged(list, "指导"));
        // The count is taken before the delete so the check below can require exactly one fewer,
        // for example 3 rows becoming 2.
        int examples = list.getAdapter().getItemCount();
        View example = flagged(list, "示范视频");
        tap(list, example.findViewById(R.id.delete_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast marks the end of the delete round trip; the adapter count is compared
        // only after it appears.
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(examples - 1, list.getAdapter().getItemCount());

        // 待指导: the student's practice, no examples
        segments.getChildAt(2).performClick();
        // Both conditions are needed, because rows from the examples page can stay on screen until
        // the pending page's data replaces them.
        TestServer.waitFor(() -> flagged(list, "示范视频") == null && flagged(list, "指导") != null);
        View practice = flagged(list, "指导");
        // Tapping the practice row's submit time opens the guidance input, whose edit box and send
        // button are then looked up on the activity.
        tap(list, practice.findViewById(R.id.submit_time_text));
        EditText edit = guide.findViewById(R.id.editText_biz);
        View send = guide.findViewById(R.id.button_album);

        // empty guidance is not sent
        edit.setText("");
        // With empty text the send button is disabled, so the click that follows must not send
        // anything; the later wait then shows that only the second click sent the note.
        assertFalse(send.isEnabled());
        send.performClick();
        edit.setText(NOTE);
        assertTrue(send.isEnabled());
        send.performClick();
        // The note is searched for anywhere in the window, which succeeds once the list has
        // reloaded with the new guidance.
        TestServer.waitFor(() -> findText(root, NOTE) != null);

        // the parent sees the guidance on the child's practice
        String parentToken = TestServer.login("parent2").getString("token");
        // parentSees returns null when practice 6002 is not in the child's list, so this assertion
        // then fails with a mismatch instead of throwing.
        assertEquals(NOTE, parentSees(parentToken));
    }

    /** The shown practice row whose flag (示范视频, 已指导, 未指导) ends with the text. */
    private static View flagged(RecyclerView list, String flag) {
        // Only rows currently attached as children are searched, so a row scrolled off screen is
        // never found. The tall w400dp-h1600dp configuration leaves room for more rows, and the
        // first match in child order wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View flagText = list.getChildAt(i).findViewById(R.id.comment_flag_text);
            // isShown skips rows whose flag view is hidden, so a row without a visible flag never
            // matches.
            if (flagText != null && flagText.isShown()
                    && ((TextView) flagText).getText().toString().endsWith(flag)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The view must lie inside a RecyclerView; the loop stops at the ancestor whose parent is the
     * list, which is the row that holds the click listener.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Loads child 1203's family practice list, up to 50 rows, with the given token. It returns the
     * guideNote of practice 6002, or null when that practice is absent.
     */
    private static String parentSees(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url()
                + "ajax/app/family/practice/load?childId=1203&pageSize=50").openConnection();
        connection.setRequestProperty("token", token);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one string, which is then parsed as data.practices.content.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONArray rows = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data")
                    .getJSONObject("practices").getJSONArray("content");
            for (int i = 0; i < rows.length(); i++) {
                // optLong yields 0 when practiceId is missing, so such rows never match 6002.
                if (rows.getJSONObject(i).optLong("practiceId") == 6002) {
                    // optString returns an empty string when the row has no guideNote, which is
                    // distinct from the null returned when the row is missing.
                    return rows.getJSONObject(i).optString("guideNote");
                }
            }
        }
        return null;
    }
}
