/*
 * Checks the teacher's course materials list for course 4001 and the viewer that opens a material.
 * Tapping the PDF row must start WebViewActivity with the material's relative path. Built from
 * that intent, the viewer loads the bundled pdf.js page with the full file address as a Base64
 * query value and shows the file name as its title. A second viewer, given a video material, must
 * load inline HTML that contains a video tag.
 */
package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.WebViewActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseMaterialActivity;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A course's materials; a PDF opens in the pdf.js viewer, other kinds as the code picks. */
@RunWith(RobolectricTestRunner.class)
public class CourseMaterialTest {

    @Test
    public void pdfMaterialOpensInTheViewer() throws Exception {
        TestServer.login("teacher");
        // The intent carries only the course id; Robolectric's buildActivity fills in the
        // component.
        Intent intent = new Intent().putExtra("courseId", "4001");
        TeacherCourseMaterialActivity activity = Robolectric.buildActivity(TeacherCourseMaterialActivity.class, intent)
                .setup().get();
        RecyclerView rows = ((SuperRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        Taps.layOut(activity.getWindow().getDecorView());

        TextView name = rows.getChildAt(0).findViewById(R.id.document_name_text);
        // Row 0 is expected to be the PDF, so the tap on row 0 below opens it.
        assertEquals("piano-basics.pdf", name.getText().toString());
        Taps.tap(rows, 0, null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The extra holds a path relative to the server, not a full address; the viewer builds the
        // full one.
        assertEquals("/material/piano-basics.pdf", open.getStringExtra("material"));

        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // Any trailing slashes are stripped from the server base before "/upload" and the material
        // path are appended, so a base ending in "/" or "//" yields a single slash. NO_WRAP keeps
        // the Base64 text on one line, because a line break would alter the query string compared
        // below.
        String file = Base64.encodeToString((TestServer.url().replaceAll("/+$", "") + "/upload/material/piano-basics.pdf")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + file,
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
        // The toolbar shows only the last path segment of the material.
        assertEquals("piano-basics.pdf", ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString());
        // The viewer page is among the app's assets.
        viewer.getAssets().open("pdfjs/web/viewer.html").close();

        // A video material plays in the page itself.
        WebViewActivity video = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("material", "/material/hand-position.mp4")).setup().get();
        // Because a video is loaded as HTML data with a base URL rather than as a page address,
        // the check reads the last loadDataWithBaseURL call and looks for a video tag in its data.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<video"));
    }
}
