/*
 * Opens the teacher forum for course 4001 and waits for the seeded post. It finds the post's
 * ForumBaseHolder by reading the list's view holders directly. From that holder it checks the
 * praise line, clicks the first image in the post's MultiImageView to capture an
 * ImagePagerActivity intent, and replies through the reply text and send button. Two recursive
 * helpers find views by type, depth-first: firstImage finds an ImageView and firstRecycler a
 * RecyclerView.
 */
package com.fenrarex.musicroom.forum;

import static com.fenrarex.musicroom.Taps.tap;
import static com.fenrarex.musicroom.Taps.findText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.ImagePagerActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumBaseHolder;
import com.fenrarex.musicroom.view.MultiImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A teacher reads a course's forum (posts, comments, praise), opens a post's image, and comments on it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseForumActivityTest {

    @Test
    public void readsOpensImageAndComments() throws Exception {
        TestServer.login("teacher");
        // The course id is passed as a string extra, and the append test uses the same id.
        Intent intent = new Intent().putExtra("courseId", "4001");
        TeacherCourseForumActivity activity = Robolectric.buildActivity(TeacherCourseForumActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.waitFor(() -> findText(root, "大家第一周练得怎么样？欢迎分享照片。") != null);

        // the post, its comment and who praised it
        assertNotNull(findText(root, "大家第一周练得怎么样？欢迎分享照片。"));
        assertTrue(findText(root, "孩子每天练十分钟，进步很大！") != null);
        // The decor view is walked depth-first, so if the screen holds several RecyclerViews, the
        // first one in child order is used as the forum list.
        RecyclerView list = firstRecycler(root);
        ForumBaseHolder post = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every attached row is cast to ForumBaseHolder, so the list may contain only forum
            // holders here; a row of another holder type would make the cast throw.
            ForumBaseHolder holder = (ForumBaseHolder) list.getChildViewHolder(list.getChildAt(i));
            // The last row whose content starts with the post's opening wins. If none matches,
            // post stays null and the next line throws.
            if (holder.contentText.getText().toString().startsWith("大家第一周")) post = holder;
        }
        // The praise line lists the users who praised the post; one whose name contains "parent"
        // must be among them.
        assertTrue(post.praiseView.getText().toString().contains("parent"));

        // the post's image opens full screen
        MultiImageView images = post.itemView.findViewById(R.id.holder_forum_multi_image);
        // firstImage returns the first ImageView inside the multi-image view; clicking it must
        // start the image pager.
        firstImage(images).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());

        // reply to the post: tap 回复, type, send; the reloaded list shows the comment
        tap(list, post.replyText);
        // The edit box and send button belong to the activity's input bar, which the reply tap
        // opens for this post.
        EditText edit = activity.findViewById(R.id.contentEdit);
        edit.setText("下周继续加油");
        activity.findViewById(R.id.btSend).performClick();
        // The comment shows only after the list has been reloaded from the server, so the test
        // polls for its text.
        TestServer.waitFor(() -> findText(root, "下周继续加油") != null);
        assertNotNull(findText(root, "下周继续加油"));
    }

    /**
     * Searches depth-first and returns the first ImageView, descending into nested groups before
     * moving to later siblings; returns null if there is none.
     */
    private static View firstImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.ImageView) return child;
            if (child instanceof ViewGroup) {
                View found = firstImage((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the view itself if it is a RecyclerView, otherwise the first RecyclerView found
     * depth-first among its descendants, or null.
     */
    static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

}
