package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui2.activity.StudentExcellentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A parent, with the second child chosen on the home screen, sees that class's excellent practice. */
@RunWith(RobolectricTestRunner.class)
public class StudentExcellentActivityTest {

    @Test
    public void parentSeesRecommendedPracticeOfTheChosenChild() throws Exception {
        TestServer.login("parent");
        MusicApp.selectedChildId = "1202"; // 张小红, as the home screen's child switch sets it

        StudentExcellentActivity activity = Robolectric.buildActivity(StudentExcellentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.student_fragment_excellent_RecyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Other tests may recommend classmates' newer practices; the chosen child's is among the rows.
        boolean found = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_practice_name_text);
            found |= name != null && name.getText().toString().contains("张小红");
        }
        assertTrue(found);
    }
}
