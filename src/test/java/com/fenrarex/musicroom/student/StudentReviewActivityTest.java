/*
 * Drives a parent's lesson review from start to finish and checks the results on the server
 * through two read helpers. Opening the review activity should raise the child's review count by
 * one; a swipe should move the slide adapter from the first slide to the second; a note sent from
 * the comment box should become the second slide's learnNote; and pressing back should finish the
 * screen. reviews sums the review counts from the child's statistics, and secondSlideNote reads
 * the note straight from the lesson data. Both helpers are called inside waitFor conditions as
 * well as in plain assertions.
 */
package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.student.adapter.lesson.StudentSlideListRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The parent reviews a lesson: a swipe on the slide pages to the next slide, a note is
 * written on it, and leaving closes the study-time log; the server holds the note and the review.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentReviewActivityTest {

    @Test
    public void reviewPagesSlidesKeepsNoteAndLogsStudy() throws Exception {
        String token = TestServer.login("parent").getString("token");
        // The child is set both in this static field and in the intent extras below, with the same
        // id 1201 in each.
        MusicApp.selectedChildId = "1201";
        // The count is read before the activity exists, so the increment it causes on opening can
        // be checked as reviewsBefore + 1.
        int reviewsBefore = reviews(token);
        // learnType comes from the enum constant's toString, which is the same label that reviews
        // matches on countType.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentReviewActivity.class)
                .putExtra("childId", "1201").putExtra("clazzId", "5001").putExtra("courseId", "4001")
                .putExtra("lessonId", "4201").putExtra("learnType", CONST.LearnLogType.复习.toString());
        StudentReviewActivity activity = Robolectric.buildActivity(StudentReviewActivity.class, intent).setup().get();
        RecyclerView slides = activity.findViewById(R.id.slide_list_view);
        // Both conditions must hold at once: the lesson's two slides are loaded and the server has
        // counted the new review.
        TestServer.waitFor(() -> slides.getAdapter().getItemCount() == 2 && reviews(token) == reviewsBefore + 1);
        StudentSlideListRecyclerViewAdapter adapter = (StudentSlideListRecyclerViewAdapter) slides.getAdapter();
        // The first slide, index 0, starts selected before any swipe.
        assertEquals(0, adapter.getCurrentSelected());
        assertEquals("the study log starts", reviewsBefore + 1, reviews(token));

        // A right-to-left swipe on the slide.
        View slide = activity.findViewById(R.id.drawing_view);
        // All three events share one down time, so the view treats them as a single gesture: down
        // at x 600, move to 400, up at 200. That is a 400-pixel drag from right to left at a fixed
        // y of 300.
        long now = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 200, 300, 0));
        // Running the main looper's queued work lets any page change posted by the gesture take
        // effect before the selection is checked.
        ShadowLooper.idleMainLooper();
        // Index 1 is the second slide, the same index that secondSlideNote reads.
        assertEquals("the second slide", 1, adapter.getCurrentSelected());

        String note = "左手放松" + System.nanoTime();
        ((EditText) activity.findViewById(R.id.comment_content_review)).setText(note);
        // The click sends the note; the test waits until the server's copy equals it rather than
        // checking the field right after the click.
        activity.findViewById(R.id.comment_button_review).performClick();
        TestServer.waitFor(() -> note.equals(secondSlideNote(token)));
        assertEquals(note, secondSlideNote(token));

        // After back is pressed the activity must be finishing; the study log opened at start is
        // the one this closes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sums countValue over every statistics row whose countType equals the review label. For
     * example, rows (复习, 2), (other, 5), (复习, 1) give 3, and an empty data array gives 0.
     */
    private static int reviews(String token) {
        try {
            JSONArray rows = new JSONObject(RecordPracticeTest.get("api/family/child/count/small?childId=1201", token))
                    .getJSONArray("data");
            int n = 0;
            for (int i = 0; i < rows.length(); i++) {
                if ("复习".equals(rows.getJSONObject(i).getString("countType"))) {
                    n += rows.getJSONObject(i).getInt("countValue");
                }
            }
            return n;
        } catch (Exception e) {
            // Any parse or network failure becomes an unchecked AssertionError, so it fails the
            // test even when it is thrown inside a waitFor lambda.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the lesson as the parent opens it and returns learnNote of slideList entry 1, the
     * second slide. If that key is missing, getString throws, and the catch turns this into a
     * failure.
     */
    private static String secondSlideNote(String token) {
        try {
            return new JSONObject(RecordPracticeTest.get(
                    "ajax/app/family/lesson/open?childId=1201&clazzId=5001&courseId=4001&lessonId=4201", token))
                    .getJSONObject("data").getJSONObject("lesson").getJSONArray("slideList").getJSONObject(1)
                    .getString("learnNote");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
