// Stand-in for GSYVideoPlayer (served by no registry here): the code's name for its video
// manager. It keeps the playing list row (position and tag) and pauses or releases every video
// view of the GSYVideoPlayer stand-in.
package player;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class PlaybackState {

    private static final PlaybackState INSTANCE = new PlaybackState();

    public int playPosition = -1;
    public String playTag = "";

    public static PlaybackState instance() {
        return INSTANCE;
    }

    public static void pause() {
        GSYBaseVideoPlayer.pauseAll();
    }

    public static void pauseAll() {
        GSYBaseVideoPlayer.pauseAll();
    }

    public static void stop() {
        releaseAll();
    }

    public static void releaseAll() {
        GSYBaseVideoPlayer.releaseAll();
        INSTANCE.playPosition = -1;
        INSTANCE.playTag = "";
    }

    public static void releaseAllVideos() {
        releaseAll();
    }
}
