/*
 * Walks the guidance tab of the older teacher home. The start screen is paged to index 2, and the
 * guidance fragment is found among the attached fragments. Its list is laid out again on each poll
 * until the student's row appears. Tapping that row's arrow must add adapter rows. Tapping the
 * comment view of the practice right below must start the comment screen with the student and a
 * non-empty practice id as extras.
 */
package com.fenrarex.musicroom.older;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.layOut;
import static com.fenrarex.musicroom.Taps.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherCommentActivity;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeGuidance;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older teacher home's guidance tab: practices grouped by class and student; a practice opens for guidance. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeGuidanceTest {

    @Test
    public void studentsOfEachClassOpenToTheirPracticesAndAPracticeToGuidance() throws Exception {
        TestServer.login("teacher");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        // Page 2 is assumed to hold the guidance fragment; idling the main looper lets the pager
        // create and attach it before the fragment list is searched.
        activity.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // get() on the Optional throws if no guidance fragment is attached, which fails the test
        // here.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeacherFragmentHomeGuidance).findFirst().get().getView();
        RecyclerView list = ((SuperRecyclerView) page.findViewById(R.id.recycler_view)).getRecyclerView();
        // waits until the practices are in and the student's row is laid out
        TestServer.waitFor(() -> {
            // The whole window is laid out on each poll because findText searches the list's
            // attached children, and rows only appear there after layout.
            layOut(activity.getWindow().getDecorView(), 6000);
            return findText(list, "张小明") != null;
        });

        // The first child is expected to be a class header, showing that students are grouped
        // under their class.
        assertEquals("钢琴一班", text(list.getChildAt(0), R.id.text_clazz));
        View row = rowOf(list, R.id.text_name, "张小明");
        // Taken before the tap so the growth check below proves the expansion inserted rows.
        int rowsBefore = list.getAdapter().getItemCount();

        tap(list, row.findViewById(R.id.arrow));
        layOut(activity.getWindow().getDecorView(), 6000);
        assertTrue(list.getAdapter().getItemCount() > rowsBefore);
        // the student's newest practice comes right under the student's row
        View practice = list.getChildAt(list.indexOfChild(rowOf(list, R.id.text_name, "张小明")) + 1);

        tap(list, practice.findViewById(R.id.text_comment));
        // The shadow records the intent the tap started instead of launching the comment screen,
        // so its extras can be inspected directly.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("张小明", ((TeacherStudent) started.getParcelableExtra("student")).getStudentName());
        assertFalse(((TeacherPractice) started.getParcelableExtra("practice")).getPracticeId().isEmpty());
    }

    /**
     * Scans only attached children and matches the TextView with the given id by exact text; rows
     * out of view are not seen, and no match fails the test.
     */
    private static View rowOf(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
