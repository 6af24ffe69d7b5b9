/*
 * Hosts the practice-list fragment in a bare AppCompatActivity and checks the deletion rules
 * against the test server. A practice is first uploaded through the app's own Retrofit API, so an
 * unguided row exists. The list is then laid out so its rows are real child views: the uploaded
 * row is found by lesson name and the guided seed row by its flag text. Deleting goes through the
 * row's delete control and the confirm dialog, and then both the adapter count and the server's
 * list are checked.
 */
package com.fenrarex.musicroom.student;

import static com.fenrarex.musicroom.Taps.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentPractice;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * My practices. The parent sees a practice just uploaded, deletes it (the server no longer
 * has it); a practice with guidance offers no delete.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentFragmentPracticeTest {

    @Test
    public void parentDeletesUnguidedPracticeButNotGuidedOne() throws Exception {
        // Stored in the static field that call() sends, so it must be set before any call().
        token = TestServer.login("parent").getString("token");
        MusicApp.selectedChildId = "1201"; // 张小明, the child chosen on the home screen
        PracticeItem uploaded = upload("1201", "5001", "4203");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set on the host before the fragment is added, so the fragment's views
        // inflate with the app's styles.
        host.setTheme(R.style.AppTheme);
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StudentFragmentPractice()).commitNow();
        RecyclerView list = host.findViewById(R.id.student_practice_recycler_view);
        // At least two rows are needed: the guided seed practice and the one just uploaded.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        int before = list.getAdapter().getItemCount();
        // Without measure and layout the RecyclerView creates no child views, and the row searches
        // below would find nothing.
        layout(list);

        // The row just uploaded (小星星) offers delete; the guided seed practice does not.
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView lesson = list.getChildAt(i).findViewById(R.id.lesson_name_text);
            if ("小星星".equals(lesson.getText().toString())) first = list.getChildAt(i);
        }
        // isShown needs the view and every ancestor to be visible, so it reflects what the user
        // actually sees.
        assertTrue("the uploaded practice is listed", first != null && first.findViewById(R.id.delete_text).isShown());
        View guided = rowShowing(list, "已指导");
        assertFalse("a guided practice can't be deleted", guided.findViewById(R.id.delete_text).isShown());

        tap(list, first.findViewById(R.id.delete_text));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete. The row count is then polled because the request completes
        // asynchronously.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == before - 1);

        assertEquals(before - 1, list.getAdapter().getItemCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String left = call("ajax/app/family/practice/load?pageIndex=1&childId=1201&filter=all");
        // Both the numeric and the quoted-string JSON forms of the id are ruled out, so the check
        // holds whichever way the server writes it.
        assertFalse(left.contains("\"practiceId\":" + uploaded.getPracticeId())
                || left.contains("\"practiceId\":\"" + uploaded.getPracticeId() + "\""));
        // The response must still contain 6001, so the delete did not empty the child's list.
        assertTrue(left.contains("6001"));
    }

    /** A practice uploaded through the app's own API, as the home and course tabs send it. */
    static PracticeItem upload(String childId, String clazzId, String lessonId) throws Exception {
        File video = File.createTempFile("practice", ".mp4");
        // Fixed bytes make each temp file non-empty, which is enough for a multipart file part.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        File thumb = File.createTempFile("practice", ".jpg");
        Files.write(thumb.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        MediaType type = MediaType.parse("multipart/form-data");
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("childId", childId));
        parts.add(MultipartBody.Part.createFormData("clazzId", clazzId));
        parts.add(MultipartBody.Part.createFormData("courseId", "4001"));
        parts.add(MultipartBody.Part.createFormData("lessonId", lessonId));
        parts.add(MultipartBody.Part.createFormData("mediaUri", video.getName(), RequestBody.create(type, video)));
        parts.add(MultipartBody.Part.createFormData("thumbUri", thumb.getName(), RequestBody.create(type, thumb)));
        // blockingFirst waits on the calling thread for the first response, so the upload has
        // finished before the test goes on.
        return RetrofitGenerator.getApiSerVice().uploadPractice(parts).blockingFirst();
    }

    private static String token;

    static String call(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A 6000-pixel height leaves room for many rows, so the rows searched for are laid out rather
     * than left off screen.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    static View rowShowing(RecyclerView list, String flag) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.comment_flag_text);
            if (t != null && flag.equals(t.getText().toString())) return list.getChildAt(i);
        }
        // Throws rather than returning null, so a missing flag fails with the flag's text in the
        // message.
        throw new AssertionError("no row shows " + flag);
    }

}
