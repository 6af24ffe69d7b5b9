/*
 * Checks the teacher's skill demo list and its video player. The list must hold exactly three
 * demos, with paging switched off because they fit on one page. Tapping the second demo must start
 * the player with that demo's relative video path; the player must be playing under the demo's
 * description and must finish when its back button is pressed. A player opened with only a title
 * and no video address must not start playing.
 */
package com.fenrarex.musicroom.teacher;

import com.fenrarex.musicroom.Taps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSkillDemoActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The teacher's skill demos from the server; a tapped demo plays full screen. */
@RunWith(RobolectricTestRunner.class)
public class SkillDemoVideoTest {

    @Test
    public void listsDemosAndPlaysTheTappedOne() throws Exception {
        TestServer.login("teacher");
        TeacherSkillDemoActivity demos = Robolectric.buildActivity(TeacherSkillDemoActivity.class).setup().get();
        SuperRecyclerView list = demos.findViewById(R.id.recycler_view);
        RecyclerView rows = list.getRecyclerView();
        // Exactly three rows are expected; the paging check below depends on that count fitting on
        // one page.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        Taps.layOut(demos.getWindow().getDecorView());

        TextView description = rows.getChildAt(1).findViewById(R.id.tv_description);
        assertEquals("小星星完整演奏", description.getText().toString());
        // One page holds all three: paging stops.
        assertEquals(null, list.onLoadMoreListener);

        Taps.tap(rows, 1, null);
        Intent play = shadowOf(demos).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Row 1's video path is passed as a relative path, matching the description checked above.
        assertEquals("/demo/twinkle.mp4", play.getStringExtra("videoUrl"));

        // The controller is kept instead of only its activity, so the same instance can be checked
        // for finishing after the back click.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        StandardGSYVideoPlayer player = controller.get().findViewById(R.id.video_player);
        assertTrue(player.isInPlayingState());
        assertEquals("小星星完整演奏", player.getTitleTextView().getText().toString());
        // The player's own back button, not the system back, is what finishes the activity here.
        player.getBackButton().performClick();
        assertTrue(controller.get().isFinishing());

        // Without a video address the player does not start.
        VideoPlayActivity empty = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("title", "无视频")).setup().get();
        assertFalse(((StandardGSYVideoPlayer) empty.findViewById(R.id.video_player)).isInPlayingState());
    }
}
