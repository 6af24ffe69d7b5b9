package player;

/**
 * Stand-in for GSYVideoPlayer's player settings (GSYVideoPlayer is served by no registry here):
 * the player manager class that the video views play through.
 */
public final class PlayerSettings {

    public static Class<?> playerManagerClass;

    private PlayerSettings() {
    }
}
