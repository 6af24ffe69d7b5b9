package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's ExoPlayer manager (GSYVideoPlayer is served by no registry here):
 * MusicApp selects it through PlayerSettings; playback goes to ExoPlayer.
 */
public class Exo2PlayerManager {
}
