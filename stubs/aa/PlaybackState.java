// Stand-in for GSYVideoPlayer (served by no registry here): the code's name for its video
// manager; here only the playing list row (position and tag).
package aa;

public class PlaybackState {

    private static final PlaybackState INSTANCE = new PlaybackState();

    public int playPosition = -1;
    public String playTag = "";

    public static PlaybackState instance() {
        return INSTANCE;
    }
}
