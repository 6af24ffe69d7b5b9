/*
 * Creates a class group through TeacherClazzActivity's groups tab and AddClazzGroupActivity,
 * checking the add screen's refusals in the order the code makes them. It then deletes the group
 * by tapping its row's delete control and confirming the dialog. The class is passed as a
 * ClazzItem extra with id 5001. The seeded group must still be listed at the end, which shows that
 * only the new group was removed, so the class keeps its seeded groups for later tests.
 */
package com.fenrarex.musicroom.clazz;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.AddClazzGroupActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group of two chosen students is created from a class's groups tab, then deleted there. */
@RunWith(RobolectricTestRunner.class)
public class ClazzGroupTest {

    @Test
    public void createsGroupOfTwoStudentsAndDeletesIt() throws Exception {
        TestServer.login("teacher");
        ClazzItem clazz = new ClazzItem();
        clazz.setClazzId("5001");
        clazz.setClazzName("钢琴一班");
        TeacherClazzActivity activity = Robolectric.buildActivity(TeacherClazzActivity.class,
                new Intent().putExtra("clazz", clazz)).setup().get();
        View root = activity.getWindow().getDecorView();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        TestServer.waitFor(() -> findText(root, "小组回课：认识键盘") != null);

        activity.findViewById(R.id.create_group_text).performClick();
        // The add screen is opened for a result and built from the recorded intent, so the class
        // id it carries reaches it.
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        AddClazzGroupActivity add = Robolectric.buildActivity(AddClazzGroupActivity.class, create.intent).setup().get();
        ShadowActivity addShadow = shadowOf(add);

        // the code's checks, in its order: under 30 minutes, no student, no name
        addShadow.clickMenuItem(R.id.action_confirm);
        // Each message appears only once the earlier check passes. With the pickers untouched, the
        // first check fails on the span being under 30 minutes.
        assertEquals("小班课不到 30 分钟不合理啊", ShadowToast.getTextOfLatestToast());
        // 16:00 to 17:00 is 60 minutes, which passes the 30-minute check.
        setTime(add.findViewById(R.id.start_time), 16, 0);
        setTime(add.findViewById(R.id.close_time), 17, 0);
        addShadow.clickMenuItem(R.id.action_confirm);
        assertEquals("没选择学员不能添加小班课哦", ShadowToast.getTextOfLatestToast());
        View addRoot = add.getWindow().getDecorView();
        // Two seeded students are selected by clicking their shown names; findText returns null,
        // and the click then throws, if a name is not on screen.
        findText(addRoot, "张小明").performClick();
        findText(addRoot, "刘小华").performClick();
        addShadow.clickMenuItem(R.id.action_confirm);
        assertEquals("请输入小班内容", ShadowToast.getTextOfLatestToast());
        // After the third refusal the screen is still open; only the content is missing.
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.content)).setText("小班回课：双手音阶");
        addShadow.clickMenuItem(R.id.action_confirm);
        TestServer.waitFor(add::isFinishing);
        // RESULT_OK is what the groups tab's result handler receives next.
        assertEquals(Activity.RESULT_OK, addShadow.getResultCode());

        // back on the groups tab: the new group is listed with its two students
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> findText(root, "小班回课：双手音阶") != null);
        View row = rowOf(findText(root, "小班回课：双手音阶"));
        // The row's member count must match the two students selected above.
        assertEquals("2", ((TextView) row.findViewById(R.id.members_text)).getText().toString());

        // delete it, confirming the warning
        tap((RecyclerView) row.getParent(), row.findViewById(R.id.delete_group_text));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> findText(root, "小班回课：双手音阶") == null);
        // waitFor does not fail on timeout, so this assertion is where a group that was not
        // removed would show.
        assertNull(findText(root, "小班回课：双手音阶"));
        assertNotNull(findText(root, "小组回课：认识键盘"));
    }

    /**
     * The hour and the minute are set separately on the picker.
     */
    private static void setTime(TimePicker picker, int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /**
     * The climb stops at the direct child of a RecyclerView. The view must lie inside a list, or
     * the climb leaves the view hierarchy and the cast fails.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
