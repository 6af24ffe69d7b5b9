package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for GSYVideoPlayer's ExoPlayer manager (GSYVideoPlayer is served by no registry here):
 * MusicApp selects it through PlayerSettings; playback goes to ExoPlayer. The video views of the
 * GSYVideoPlayer stand-in create one manager per view, and the manager creates the ExoPlayer.
 */
public class Exo2PlayerManager {

    private SimpleExoPlayer player;

    /** Creates the ExoPlayer for url, reporting its events to listener, and starts preparing. */
    public SimpleExoPlayer initVideoPlayer(Context context, String url, Player.Listener listener) {
        release();
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(listener);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        return player;
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    public void setNeedMute(boolean needMute) {
        if (player != null) {
            player.setVolume(needMute ? 0f : 1f);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
