/*
 * Logs in as the teacher, waits for the class list to load, taps a class, and replays the captured
 * intent to build TeacherClazzActivity. It then walks the activity's tabs by index, 0 to 3. Each
 * tab loads its content asynchronously, so every selection is followed by a wait for a text or
 * view that belongs to that tab.
 */
package com.fenrarex.musicroom.clazz;

import static com.fenrarex.musicroom.Taps.tap;
import static com.fenrarex.musicroom.Taps.findText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzListActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teacher's classes; a class opened from the list, with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClazzTest {

    @Test
    public void listsClassesAndOpensOneWithItsTabs() throws Exception {
        TestServer.login("teacher");
        TeacherClazzListActivity list = Robolectric.buildActivity(TeacherClazzListActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        // The test waits on one class name and then asserts the other, relying on both arriving in
        // the same list load.
        TestServer.waitFor(() -> findText(listRoot, "小提琴启蒙班") != null);
        assertNotNull(findText(listRoot, "钢琴一班"));

        // The tap goes to the class name text inside the list, and the list starts
        // TeacherClazzActivity with the intent captured on the next line.
        tap(list.findViewById(R.id.recycler_view_clazz_list), findText(listRoot, "钢琴一班"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherClazzActivity.class.getName(), open.getComponent().getClassName());

        TeacherClazzActivity clazz = Robolectric.buildActivity(TeacherClazzActivity.class, open).setup().get();
        View root = clazz.getWindow().getDecorView();
        assertEquals("钢琴一班", ((TextView) clazz.findViewById(R.id.title_text)).getText().toString());
        TabLayout tabs = clazz.findViewById(R.id.tab_layout);

        // 课程: the class's course with its lessons
        TestServer.waitFor(() -> findText(root, "课件") != null || findText(root, "备课") != null);
        assertNotNull(findText(root, "备课"));
        // 指导: the class's students
        tabs.getTabAt(1).select();
        // Selecting tab 1 loads the class's students; the wait ends when a seeded student's name
        // appears.
        TestServer.waitFor(() -> findText(root, "张小明") != null);
        assertNotNull(findText(root, "张小明"));
        // 小班: create action
        tabs.getTabAt(2).select();
        // The create view may not exist until the tab's page is inflated, so the condition checks
        // for null before asking whether it is shown.
        TestServer.waitFor(() -> clazz.findViewById(R.id.create_group_text) != null
                && clazz.findViewById(R.id.create_group_text).isShown());
        // 概要: name and student count
        tabs.getTabAt(3).select();
        // Only the label's text up to the student count is given, so the count itself is not
        // checked.
        TestServer.waitFor(() -> findText(root, "班级学生（") != null);
        assertNotNull(findText(root, "班级学生（"));
    }

}
