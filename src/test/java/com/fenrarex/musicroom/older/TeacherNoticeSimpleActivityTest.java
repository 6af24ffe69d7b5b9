/*
 * Opens the teacher's notice list after a teacher login and passes once the adapter reports at
 * least one notice from the test server.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherNoticeSimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A teacher opens the simple list of the notices they sent (older screen). */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoticeSimpleActivityTest {

    @Test
    public void sentNoticesAreListed() throws Exception {
        TestServer.login("teacher");
        TeacherNoticeSimpleActivity activity = Robolectric.buildActivity(TeacherNoticeSimpleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.teacher_recycler);
        // The list fills asynchronously; the wait lets it load, and the plain assertion after it
        // makes a load that never arrives fail.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
