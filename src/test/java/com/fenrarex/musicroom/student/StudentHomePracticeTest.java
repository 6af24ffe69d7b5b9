/*
 * Exercises the older StartActivity's practice page. It uploads one unguided practice through
 * StudentFragmentPracticeTest's helper, switches the pager to page 2, and takes the inner list of
 * the practice fragment's SuperRecyclerView. Rows are located by their guidance text, and the top
 * row is expected to be the fresh upload. Deleting it through the confirm dialog must drop the
 * adapter count by one.
 */
package com.fenrarex.musicroom.student;

import static com.fenrarex.musicroom.Taps.layOut;
import static com.fenrarex.musicroom.Taps.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomePractice;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The older parent home's practice tab: the child's practices on a timeline; an unguided one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomePracticeTest {

    @Test
    public void parentSeesTheChildsPracticesAndDeletesAnUnguidedOne() throws Exception {
        TestServer.login("parent");
        MusicApp.selectedChildId = "1201"; // 张小明, the first child, whom the home's start page picks
        StudentFragmentPracticeTest.upload("1201", "5001", "4203");
        // visible() attaches the window, so the decor view can be measured and laid out inside the
        // wait loop.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        activity.viewPager.setCurrentItem(2);
        // Idles the looper so the page switch creates and attaches the practice fragment before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudentFragmentHomePractice).findFirst().get().getView();
        RecyclerView list = ((SuperRecyclerView) page.findViewById(R.id.home_practice_recycler_view)).getRecyclerView();
        // newest first: the practice just uploaded offers delete; the guided seed practice does not
        TestServer.waitFor(() -> {
            // Laid out again on every poll, so rows that arrived since the last pass exist as
            // child views for rowShowing to find.
            layOut(activity.getWindow().getDecorView(), 6000);
            // Waits for the guided row as well, so both the seed practice and the upload are
            // listed before counting.
            return list.getAdapter().getItemCount() >= 2 && rowShowing(list, "找得很准，注意坐姿") != null;
        });
        int before = list.getAdapter().getItemCount();
        View guided = rowShowing(list, "找得很准，注意坐姿");
        assertNotNull("the guided seed practice is listed", guided);
        assertFalse(guided.findViewById(R.id.student_item_main_practice_timeline_delete).isShown());
        View fresh = list.getChildAt(0);
        assertEquals("待指导", text(fresh, R.id.student_item_main_practice_timeline_commented));

        tap(list, fresh.findViewById(R.id.student_item_main_practice_timeline_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == before - 1);
        // the row goes only once the server has deleted the practice
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    /**
     * Returns the first row whose guidance text equals the given string, or null, so the waitFor
     * condition can keep polling.
     */
    private static View rowShowing(RecyclerView list, String guidance) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (guidance.equals(text(list.getChildAt(i), R.id.student_item_main_practice_timeline_guidance_text))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // The cast assumes every row holds a TextView with this id; a row without it throws a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
