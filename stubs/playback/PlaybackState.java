// Stand-in for GSYVideoPlayer (served by no registry here): the code's name for its video
// manager. It keeps the playing list row (position and tag), mutes, pauses or releases every
// video view of the GSYVideoPlayer stand-in.
package playback;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class PlaybackState {

    private static final PlaybackState INSTANCE = new PlaybackState();

    public int playPosition = -1;
    public String playTag = "";
    public int position = -1;
    public String tag = "";

    public static PlaybackState instance() {
        return INSTANCE;
    }

    public static PlaybackState getInstance() {
        return INSTANCE;
    }

    public void setNeedMute(boolean needMute) {
        GSYBaseVideoPlayer.setNeedMuteAll(needMute);
    }

    public static void pause() {
        GSYBaseVideoPlayer.pauseAll();
    }

    public static void pauseAll() {
        GSYBaseVideoPlayer.pauseAll();
    }

    public static void releaseAll() {
        GSYBaseVideoPlayer.releaseAll();
        INSTANCE.playPosition = -1;
        INSTANCE.playTag = "";
        INSTANCE.position = -1;
        INSTANCE.tag = "";
    }
}
