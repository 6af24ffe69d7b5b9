/*
 * Checks that the parent's skill demo list loads three demos from the server and that tapping one
 * starts the video player with that demo playing. The test lays out the whole window so rows have
 * real positions. It then sends a down/up pair to the centre of the second row, captures the
 * started intent, and builds the player activity from it to inspect the player view.
 */
package com.fenrarex.musicroom.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentSkillDemoActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The parent's skill demos come from the server; a tapped demo plays. */
@RunWith(RobolectricTestRunner.class)
public class StudentSkillDemoActivityTest {

    @Test
    public void tappedDemoPlays() throws Exception {
        // The login result is not kept; only the call's effect on the activity built next matters.
        TestServer.login("parent");
        StudentSkillDemoActivity demos = Robolectric.buildActivity(StudentSkillDemoActivity.class).setup().get();
        RecyclerView rows = ((SuperRecyclerView) demos.findViewById(R.id.recycler_view)).getRecyclerView();
        // Exactly three demos are expected, which also means row index 1 below exists.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Measuring and laying out the decor view at 1080×1920 gives the rows real bounds, which
        // the tap coordinates below are computed from.
        View root = demos.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        View row = rows.getChildAt(1);
        assertEquals("小星星完整演奏",
                ((TextView) row.findViewById(R.id.student_item_main_demo_description)).getText().toString());
        // The tap point is the centre of row 1 in the RecyclerView's own coordinates, since
        // getLeft and getTop are relative to the parent list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, with no move in between, count as a
        // tap. They are sent to the list, not the row, so its own touch handling routes them.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Queued main-thread work runs here, so a click posted by the touch handling happens
        // before the started intent is read.
        ShadowLooper.idleMainLooper();

        // Robolectric records the intent instead of launching the activity, so the test builds the
        // player itself from that intent.
        Intent play = shadowOf(demos).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        assertTrue(player.isInPlayingState());
        // The player's title equals the tapped row's description, so the description is carried in
        // the intent.
        assertEquals("小星星完整演奏", player.getTitleTextView().getText().toString());
    }
}
