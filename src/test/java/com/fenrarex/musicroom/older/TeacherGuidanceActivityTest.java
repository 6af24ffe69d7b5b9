/*
 * Starts the older guidance screen with a hand-built student extra, as its caller would, and
 * checks only that the student's practice list fills from the test server. The student, class and
 * course ids set here decide which practices the screen loads, so they must name a student the
 * test server has practices for.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherGuidanceActivity;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A teacher opens a student's guidance timeline (older screen, started with its extra). */
@RunWith(RobolectricTestRunner.class)
public class TeacherGuidanceActivityTest {

    @Test
    public void timelineShowsTheStudentsPractices() throws Exception {
        TestServer.login("teacher");
        TeacherStudent student = new TeacherStudent();
        student.setStudentId("1201");
        student.setStudentName("小明");
        student.setClazzId("5001");
        student.setCourseId("4001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherGuidanceActivity.class)
                .putExtra("student", (android.os.Parcelable) student);

        TeacherGuidanceActivity activity = Robolectric.buildActivity(TeacherGuidanceActivity.class, intent)
                .setup().get();
        SuperRecyclerView list = activity.findViewById(R.id.superRecyclerView);
        // The count is read through the SuperRecyclerView's inner RecyclerView, and the wait lets
        // the asynchronous load land before the assertion re-checks it.
        TestServer.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 0);
        assertTrue(list.getRecyclerView().getAdapter().getItemCount() > 0);
    }
}
