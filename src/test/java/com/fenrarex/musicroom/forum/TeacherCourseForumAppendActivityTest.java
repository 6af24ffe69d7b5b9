/*
 * Opens the post editor for course 4001 and first submits it empty, expecting a toast and the
 * screen to stay open. It then writes a small PNG to a temp file and registers it through
 * MediaProvider so the picker can list it. It opens the picker from the first picture cell,
 * selects the item, and passes the picker's result back to the editor by hand. After submitting,
 * the editor must finish with RESULT_OK. A freshly built forum activity for the same course must
 * then show the post with an image.
 */
package com.fenrarex.musicroom.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumAppendActivity;
import com.fenrarex.musicroom.view.MultiImageView;
import com.spongedify.media.picker.MediaPickerActivity;

import host.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** A teacher posts text with an image picked in the media picker; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseForumAppendActivityTest {

    /**
     * Base64 text of a PNG; it is decoded and written to a temp file so the media store row points
     * to a real image file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void postsTextWithImageAndRefusesEmptyPost() throws Exception {
        TestServer.login("teacher");
        Intent intent = new Intent().putExtra("courseId", "4001");
        TeacherCourseForumAppendActivity activity = Robolectric.buildActivity(TeacherCourseForumAppendActivity.class, intent).setup().get();

        // empty post
        activity.findViewById(R.id.submit_text).performClick();
        // Submitting with no text shows this prompt, and the next line checks that the editor
        // stays open.
        assertEquals("请输入您的问题和建议", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // one photo in the gallery; tap the add cell, pick it in the picker
        File photo = File.createTempFile("forum", ".png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
        // Creating MediaProvider through Robolectric and inserting under the external images URI
        // gives the picker one gallery row, whose DATA column holds the temp file's path.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        RecyclerView pictures = activity.findViewById(R.id.picture_recycler);
        // The picture list is measured and laid out by hand so its first cell, the add cell,
        // exists as a child and can be clicked.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 300);
        pictures.getChildAt(0).findViewById(R.id.picture_image).performClick();
        // The recorded request keeps its intent, which is used below to route the picker's result
        // back to the editor.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick.intent).setup().get();
        RecyclerView items = picker.findViewById(R.id.media_picker_list);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        // The picker's first item is the single photo inserted above.
        items.getChildAt(0).performClick();
        // Selecting an item may already finish the picker; only if it is still open is the done
        // button clicked.
        if (!picker.isFinishing()) picker.findViewById(R.id.media_picker_done).performClick();
        ShadowActivity pickerShadow = shadowOf(picker);
        // Activities built separately do not pass results to each other here, so the picker's
        // result code and data are delivered to the editor through receiveResult.
        shadowOf(activity).receiveResult(pick.intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());

        // text, submit; the screen closes with RESULT_OK
        ((EditText) activity.findViewById(R.id.content_edit)).setText("第二周的练习照片");
        activity.findViewById(R.id.submit_text).performClick();
        // The editor finishes only after a successful submission, so isFinishing is the wait
        // condition for the upload and post.
        TestServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the forum shows the post with its image
        TeacherCourseForumActivity forum = Robolectric.buildActivity(TeacherCourseForumActivity.class, intent).setup().get();
        TestServer.waitFor(() -> Taps.findText(forum.getWindow().getDecorView(), "第二周的练习照片") != null);
        assertNotNull(Taps.findText(forum.getWindow().getDecorView(), "第二周的练习照片"));
        MultiImageView images = forum.findViewById(R.id.holder_forum_multi_image);
        // A child count above zero means the multi-image view shows at least one image.
        assertTrue(images.getChildCount() > 0);
    }
}
