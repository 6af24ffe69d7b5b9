/*
 * Checks that a notice posted through the teacher's send endpoint shows up in the parent's notice
 * list. The test first sends the notice over plain HTTP with the teacher's token and checks that
 * the reply echoes the title. It then logs in as the parent and builds the notice activity. Once
 * the list has rows, it lays the list out by hand and scans the title of each row that is shown.
 */
package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentNoticeActivity;
import com.spongedify.recycler.SuperRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A parent reads the notice a teacher has just sent to the child's class. */
@RunWith(RobolectricTestRunner.class)
public class StudentNoticeActivityTest {

    @Test
    public void parentSeesNoticeTeacherSent() throws Exception {
        // The nanoTime suffix makes the title unique on each run, so the echo check and the list
        // scan cannot match a notice left by an earlier run.
        String title = "周末加课" + System.nanoTime();
        String token = TestServer.login("teacher").getString("token");
        // Enabling output below turns this HttpURLConnection from its default GET into a POST; the
        // token travels as a request header, not in the body.
        HttpURLConnection send = (HttpURLConnection) new URL(TestServer.url() + "ajax/app/teacher/notice/send").openConnection();
        send.setDoOutput(true);
        send.setRequestProperty("token", token);
        // Both texts are URL-encoded as UTF-8 so the Chinese characters survive the form body;
        // clazzId 5001 is the class the notice goes to.
        send.getOutputStream().write(("title=" + URLEncoder.encode(title, "UTF-8") + "&content="
                + URLEncoder.encode("周六上午加一节课", "UTF-8") + "&clazzId=5001").getBytes(StandardCharsets.UTF_8));
        // Reading the input stream is what sends the request and waits for the reply; any error
        // status makes getInputStream throw, which fails the test.
        try (InputStream in = send.getInputStream()) {
            assertTrue(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).toString().contains(title));
        }

        // The returned JSON is not kept, so only the call's effect on the following requests
        // matters here.
        TestServer.login("parent");
        StudentNoticeActivity activity = Robolectric.buildActivity(StudentNoticeActivity.class).setup().get();
        // The list is a SuperRecyclerView, and rows live in the RecyclerView it wraps, so the
        // adapter and children are read from that inner view.
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.student_notice_swipe_target)).getRecyclerView();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // RecyclerView only creates child views for rows that fit the laid-out area. A tall
        // 1080×4000 box makes room for many rows, so the new notice must appear within that height
        // to be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        boolean shown = false;
        // Only attached children are scanned; |= keeps shown true once any row matches, so the new
        // notice may sit at any position on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleText = list.getChildAt(i).findViewById(R.id.text_title);
            shown |= title.equals(titleText.getText().toString());
        }
        assertTrue("the new notice is listed", shown);
    }
}
