/*
 * Opens StudentCourseActivity without logging in and checks the tab count, the lesson page's first
 * row and, after switching to the last tab, the footprint page's newest entry. pageList lays out
 * the ViewPager and picks a page by the type of its RecyclerView's adapter.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.activity.StudentCourseActivity;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentCourseLessonRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentFootprintTimelineRecyclerViewAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The student course page; its lesson tab lists the lessons, the footprint tab the timeline. */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseActivityTest {

    @Test
    public void lessonsAndFootprintsAreShownOnTheirTabs() {
        // visible() attaches the activity's window, so its views are measured and laid out as they
        // would be on a screen.
        StudentCourseActivity activity = Robolectric.buildActivity(StudentCourseActivity.class).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.student_course_activity_tab_layout);
        assertEquals(5, tabs.getTabCount());

        ViewPager pager = activity.findViewById(R.id.student_course_activity_view_pager);
        RecyclerView lessons = pageList(pager, StudentCourseLessonRecyclerViewAdapter.class);
        assertEquals(5, lessons.getAdapter().getItemCount());
        View firstLesson = lessons.getChildAt(0);
        assertEquals("第 1 课时", ((TextView) firstLesson.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("演奏乐曲《小星星》第 1 小节",
                ((TextView) firstLesson.findViewById(R.id.lesson_content_text)).getText().toString());

        tabs.getTabAt(4).select();
        // Idling the main looper lets the work posted by the tab switch run before the current
        // item is checked and the footprint page is looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(4, pager.getCurrentItem());
        RecyclerView footprints = pageList(pager, StudentFootprintTimelineRecyclerViewAdapter.class);
        View newest = footprints.getChildAt(0);
        assertEquals("2019-01-15 19:18", ((TextView) newest.findViewById(R.id.timeline_date_text)).getText().toString());
        assertEquals("提交练习", ((TextView) newest.findViewById(R.id.timeline_title_text)).getText().toString());
    }

    private static RecyclerView pageList(ViewPager pager, Class<?> adapterClass) {
        // An exact 480 by 800 layout makes the pager place its pages. ViewPager keeps only the
        // pages near its current item as children, so a page far from it is not found and the
        // AssertionError names the adapter type.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof RecyclerView && adapterClass.isInstance(((RecyclerView) page).getAdapter())) {
                return (RecyclerView) page;
            }
        }
        throw new AssertionError("no " + adapterClass.getSimpleName() + " page");
    }
}
