/*
 * Checks that each of the teacher's three record lists in the Mine tab fills from the test server.
 * Each test logs in as teacher, builds its activity, takes the RecyclerView out of the
 * SuperRecyclerView with id recycler_view, and waits until a known row text appears. The shared
 * helper shows forces a layout so that rows exist as child views, then contains searches each
 * row's view tree for a visible TextView holding that text.
 */
package com.fenrarex.musicroom.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherGuideListActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLectureListActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSignedListActivity;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The Mine tab's records: my guidance and demos, my lectures and my sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRecordsTest {

    @Test
    public void myGuidanceListsThePracticesIGuided() throws Exception {
        TestServer.login("teacher");
        Activity activity = Robolectric.buildActivity(TeacherGuideListActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        TestServer.waitFor(() -> shows(list, "找得很准，注意坐姿"));
        assertTrue(shows(list, "找得很准，注意坐姿"));
    }

    @Test
    public void myLecturesListTheLessonsITaught() throws Exception {
        TestServer.login("teacher");
        Activity activity = Robolectric.buildActivity(TeacherLectureListActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        TestServer.waitFor(() -> shows(list, "钢琴一班"));
        assertTrue(shows(list, "钢琴一班"));
    }

    @Test
    public void mySignInsListWhereISignedIn() throws Exception {
        TestServer.login("teacher");
        Activity activity = Robolectric.buildActivity(TeacherSignedListActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        TestServer.waitFor(() -> shows(list, "北京市东城区王府井大街88号"));
        assertTrue(shows(list, "北京市东城区王府井大街88号"));
    }

    /** Whether a laid-out row shows text in one of its TextViews. */
    static boolean shows(RecyclerView list, String text) {
        // Measuring at exactly 720 by 4000 pixels and then laying out makes the RecyclerView bind
        // and attach rows without waiting for a frame. Only rows that fit in those 4000 pixels
        // become children, so text in a row further down is reported as absent.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search of the view tree. A TextView matches when its text contains the wanted
     * text as a substring and the view itself is VISIBLE; an ancestor's visibility is not checked.
     * A ViewGroup recurses into each child in order and stops at the first match.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
