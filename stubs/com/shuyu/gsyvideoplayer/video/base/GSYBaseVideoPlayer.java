// Stand-in for GSYVideoPlayer (served by no registry here): the base video view. A FrameLayout
// with a thumbnail, a title, a back and a fullscreen button that plays through the player manager
// chosen in player.PlayerSettings (Exo2PlayerManager: an ExoPlayer shown in an ExoPlayer
// PlayerView). The ExoPlayer is created when playing starts and released with release().
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

import player.PlayerSettings;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class GSYBaseVideoPlayer extends FrameLayout {

    // The views that hold a player, so that the static pause, release and mute calls reach them.
    private static final List<GSYBaseVideoPlayer> PLAYING = new ArrayList<>();
    private static boolean needMute;

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private PlayerView playerView;
    private Exo2PlayerManager playerManager;
    private GSYSampleCallBack videoAllCallBack;
    private String url;
    private String title;
    private boolean cacheWithPlay;
    private boolean isTouchWiget = true;
    private int playPosition = -1;
    private boolean prepared;
    private boolean ifCurrentIsFullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        topBar.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        backButton.setOnClickListener(v -> backFromWindowFull());
        fullscreenButton.setOnClickListener(v -> {
            if (ifCurrentIsFullscreen) {
                backFromWindowFull();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        // With touch on, a tap pauses or resumes.
        setOnClickListener(v -> {
            // isTouchWiget here only decides whether a tap pauses or resumes; in GSYVideoPlayer it
            // turns the sliding gestures for progress, volume and brightness on or off.
            if (!isTouchWiget || playerManager == null) {
                return;
            }
            if (playerManager.isPlaying()) {
                playerManager.pause();
            } else {
                playerManager.start();
            }
        });
    }

    public static void pauseAll() {
        for (GSYBaseVideoPlayer player : new ArrayList<>(PLAYING)) {
            player.onVideoPause();
        }
    }

    public static void releaseAll() {
        for (GSYBaseVideoPlayer player : new ArrayList<>(PLAYING)) {
            player.release();
        }
    }

    public static void setNeedMuteAll(boolean mute) {
        needMute = mute;
        for (GSYBaseVideoPlayer player : PLAYING) {
            player.playerManager.setNeedMute(mute);
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        // Nothing reads cacheWithPlay, so this stub never caches, unlike GSYVideoPlayer, which
        // caches the video while it plays when this is true.
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title);
        return true;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * This is always returned here, even in fullscreen, because fullscreen moves this view;
     * GSYVideoPlayer returns its separate fullscreen player while one is shown.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /**
     * This is true from startPlayLogic until release, even after playback ends; GSYVideoPlayer's
     * check is false once playback has completed or failed.
     */
    public boolean isInPlayingState() {
        return playerManager != null;
    }

    /** Creates the player and plays the address given to setUp. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStartError(url, title, this);
            }
            return;
        }
        // release() frees only this view's own ExoPlayer, so several views may play at once,
        // unlike GSYVideoPlayer, whose single shared GSYVideoManager plays one video at a time.
        release();
        playerManager = createPlayerManager();
        prepared = false;
        SimpleExoPlayer player = playerManager.initVideoPlayer(getContext(), url, new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    if (videoAllCallBack != null) {
                        videoAllCallBack.onPrepared(url, title, GSYBaseVideoPlayer.this);
                    }
                } else if (state == Player.STATE_ENDED && videoAllCallBack != null) {
                    videoAllCallBack.onAutoComplete(url, title, GSYBaseVideoPlayer.this);
                }
            }
        });
        if (playerView == null) {
            playerView = new PlayerView(getContext());
            playerView.setUseController(false);
            addView(playerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        playerView.setPlayer(player);
        thumbContainer.setVisibility(View.GONE);
        playerManager.setNeedMute(needMute);
        playerManager.start();
        PLAYING.add(this);
    }

    public void onVideoPause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    public void onVideoResume() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    public void release() {
        PLAYING.remove(this);
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        thumbContainer.setVisibility(View.VISIBLE);
    }

    /** Shows the player over the whole content of the activity that context belongs to. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored, and this view itself is moved and returned, unlike
        // GSYVideoPlayer, which hides the bars on request and returns a new player built for
        // fullscreen.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            enterFullscreen(((Activity) context).findViewById(android.R.id.content));
        }
        return this;
    }

    /** Moves the player into container, filling it, until backFromWindowFull(). */
    public void enterFullscreen(ViewGroup container) {
        if (ifCurrentIsFullscreen || container == null) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        if (normalParent != null) {
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        ifCurrentIsFullscreen = true;
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, this);
        }
    }

    /** Puts the player back where it was before fullscreen. */
    public void backFromWindowFull() {
        if (!ifCurrentIsFullscreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (normalParent != null) {
            normalParent.addView(this, normalIndex, normalParams);
        }
        ifCurrentIsFullscreen = false;
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
    }

    // The manager class MusicApp chose in PlayerSettings; Exo2PlayerManager when none was chosen.
    private static Exo2PlayerManager createPlayerManager() {
        // GSYVideoPlayer falls back to IjkPlayerManager; here a chosen class that is not an
        // Exo2PlayerManager ends in IllegalStateException.
        Class<?> managerClass = PlayerSettings.playerManagerClass != null
                ? PlayerSettings.playerManagerClass : Exo2PlayerManager.class;
        try {
            return (Exo2PlayerManager) managerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("No player manager: " + managerClass, e);
        }
    }
}
