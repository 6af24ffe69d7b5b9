/*
 * Checks that tapping a lesson's review button in the parent's lesson list opens the review screen
 * for the chosen child. After TestServer.holdLecture for class 5001 and lesson 4201, the test lays
 * out the whole window and takes the first row whose holder is a lesson holder. It then sends raw
 * down and up touch events to the list at the centre of that row's review button. The started
 * intent is checked for the review activity and its extras.
 */
package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui2.activity.StudentLessonListActivity;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.holder.StudentLessonViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The parent's lesson list shows the child's courses; a lesson's review button opens its review. */
@RunWith(RobolectricTestRunner.class)
public class StudentLessonListActivityTest {

    @Test
    public void lessonReviewOpensFromTheCourseList() throws Exception {
        TestServer.holdLecture("5001", "4201");
        TestServer.login("parent");
        MusicApp.selectedChildId = "1201";
        StudentLessonListActivity activity = Robolectric.buildActivity(StudentLessonListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StudentLessonViewHolder lesson = null;
        // Stops at the first child whose holder is a StudentLessonViewHolder; rows with other
        // holder types are skipped.
        for (int i = 0; i < list.getChildCount() && lesson == null; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof StudentLessonViewHolder) {
                lesson = (StudentLessonViewHolder) holder;
            }
        }
        assertNotNull("a lesson row under its course", lesson);

        // A finger tap on the row's review button, through the list's touch listener.
        int x = lesson.itemView.getLeft() + lesson.reviewText.getLeft() + lesson.reviewText.getWidth() / 2;
        int y = lesson.itemView.getTop() + lesson.reviewText.getTop() + lesson.reviewText.getHeight() / 2;
        // Touch coordinates must be in the list's space: the row's offset plus the button's own
        // offset, plus each ancestor between them, added here up to but not including itemView.
        for (View v = (View) lesson.reviewText.getParent(); v != lesson.itemView; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // The events go to the list, not the button, so the list's touch handling decides the
        // click, as it would for a real finger.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the click's startActivity has run before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1201", review.getStringExtra("childId"));
        assertTrue("the lesson's id", review.getStringExtra("lessonId").length() > 0);
    }
}
