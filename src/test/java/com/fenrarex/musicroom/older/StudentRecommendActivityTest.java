/*
 * Logs in as a student, opens the recommend screen and checks that at least one laid-out practice
 * row shows the teacher's guidance text held on the test server. The rows live inside a
 * SuperRecyclerView, so the test reaches its inner RecyclerView and waits until the adapter has
 * items and row views are attached before it reads them.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentRecommendActivity;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A student's practice timeline with the teacher's guidance (older recommend screen). */
@RunWith(RobolectricTestRunner.class)
public class StudentRecommendActivityTest {

    @Test
    public void practicesArriveWithTheTeachersGuidance() throws Exception {
        TestServer.login("student");

        StudentRecommendActivity activity = Robolectric.buildActivity(StudentRecommendActivity.class)
                .setup().visible().get();
        SuperRecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView rows = list.getRecyclerView();
        // Both conditions are needed: getItemCount can be positive before any child view exists,
        // and the loop below only sees attached children.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);

        boolean guidanceShown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String guidance = ((TextView) row.findViewById(R.id.text_guidance)).getText().toString();
            // The or-assign keeps the flag true once any visible row matches, so other rows with
            // different or empty guidance do not affect the result.
            guidanceShown |= guidance.equals("找得很准，注意坐姿");
        }
        assertTrue(guidanceShown);
    }
}
