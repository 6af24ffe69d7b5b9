/*
 * Drives TeacherNoticeEditActivity as a teacher once its class list holds two classes. The send
 * menu item is tried first with no content and then with no class ticked, and each attempt is
 * refused with a toast. It is tried again with 钢琴一班 ticked, after which the screen closes. The
 * notice is then looked for in the parent's received-notice list, fetched through
 * TeacherNoticeTest.call.
 */
package com.fenrarex.musicroom.notice;

import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherNoticeEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher writes a notice to a class; the class's parent receives it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoticeEditTest {

    @Test
    public void sendsANoticeToAClassThatItsParentReceives() throws Exception {
        TestServer.login("teacher");
        TeacherNoticeEditActivity activity = Robolectric.buildActivity(TeacherNoticeEditActivity.class).setup().get();
        RecyclerView clazzList = activity.findViewById(R.id.teacher_recycler);
        TestServer.waitFor(() -> clazzList.getAdapter().getItemCount() == 2);

        // No text: refused.
        shadowOf(activity).clickMenuItem(R.id.options_send);
        assertEquals("通知内容不能为空", ShadowToast.getTextOfLatestToast());

        // A nanoTime suffix makes the title unique, so the final contains check cannot be
        // satisfied by a notice left over from an earlier run.
        String title = "家长会" + System.nanoTime();
        ((EditText) activity.findViewById(R.id.notice_title_edit)).setText(title);
        ((EditText) activity.findViewById(R.id.notice_content_edit)).setText("周六上午九点开家长会");

        // No class ticked: refused.
        shadowOf(activity).clickMenuItem(R.id.options_send);
        assertEquals("请选择接收消息的班级", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Tick 钢琴一班 and send.
        clazzList.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1200, android.view.View.MeasureSpec.EXACTLY));
        // Measuring and laying out the list creates its row views, so the loop below can read each
        // class name.
        clazzList.layout(0, 0, 720, 1200);
        // The loop keeps the last row named 钢琴一班. If no row matches, piano stays null and
        // performClick throws, which fails the test.
        CheckedTextView piano = null;
        for (int i = 0; i < clazzList.getChildCount(); i++) {
            CheckedTextView name = clazzList.getChildAt(i).findViewById(R.id.clazz_name_text);
            if ("钢琴一班".contentEquals(name.getText())) {
                piano = name;
            }
        }
        piano.performClick();
        assertTrue(piano.isChecked());
        shadowOf(activity).clickMenuItem(R.id.options_send);
        TestServer.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        // The parent of a child in 钢琴一班 receives it.
        String parentToken = TestServer.login("parent").getString("token");
        assertTrue(TeacherNoticeTest.call("ajax/app/family/notice/receive/list", parentToken).contains(title));
    }
}
