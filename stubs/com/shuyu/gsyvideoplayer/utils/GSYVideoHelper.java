// Stand-in for GSYVideoPlayer (served by no registry here): one video view shared by the rows
// of a list. Rows bind through addVideoPlayer; the row whose position and tag were set last gets
// the player, the others their thumbnail and play button. Fullscreen moves the player into the
// full view container.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class GSYVideoHelper {

    private final Context context;
    private final StandardGSYVideoPlayer gsyVideoPlayer;
    // The row container last bound for each tag and position.
    private final Map<String, ViewGroup> containers = new HashMap<>();
    private GSYVideoHelperBuilder gsyVideoOptionBuilder;
    private ViewGroup fullViewContainer;
    private int playPosition = -1;
    private String playTAG = "";

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.context = context;
        this.gsyVideoPlayer = player;
        player.getFullscreenButton().setOnClickListener(v -> {
            if (player.isIfCurrentIsFullscreen()) {
                backFromFull();
            } else if (fullViewContainer != null) {
                player.enterFullscreen(fullViewContainer);
            } else {
                player.startWindowFullscreen(this.context, true, true);
            }
        });
    }

    public void setFullViewContainer(ViewGroup fullViewContainer) {
        this.fullViewContainer = fullViewContainer;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return gsyVideoPlayer;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder gsyVideoOptionBuilder) {
        this.gsyVideoOptionBuilder = gsyVideoOptionBuilder;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        this.playPosition = playPosition;
        this.playTAG = playTAG;
    }

    /** Binds a row: the playing row shows the player, any other its thumbnail and play button. */
    public void addVideoPlayer(int position, View thumb, String tag, ViewGroup container, View playButton) {
        containers.values().remove(container);
        containers.put(tag + "#" + position, container);
        if (thumb.getParent() == null) {
            container.addView(thumb);
        }
        boolean playing = position == playPosition && tag.equals(playTAG);
        if (playing && !gsyVideoPlayer.isIfCurrentIsFullscreen()) {
            moveTo(container);
        } else if (!playing && gsyVideoPlayer.getParent() == container) {
            container.removeView(gsyVideoPlayer);
        }
        playButton.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
    }

    /** Plays the builder's video in the row set by setPlayPositionAndTag. */
    public void startPlay() {
        ViewGroup container = containers.get(playTAG + "#" + playPosition);
        if (container != null) {
            moveTo(container);
        }
        if (gsyVideoOptionBuilder != null) {
            gsyVideoOptionBuilder.build(gsyVideoPlayer);
        }
        gsyVideoPlayer.startPlayLogic();
    }

    public void backFromFull() {
        gsyVideoPlayer.backFromWindowFull();
    }

    public void releaseVideoPlayer() {
        backFromFull();
        gsyVideoPlayer.release();
        if (gsyVideoPlayer.getParent() != null) {
            ((ViewGroup) gsyVideoPlayer.getParent()).removeView(gsyVideoPlayer);
        }
        playPosition = -1;
        playTAG = "";
    }

    private void moveTo(ViewGroup container) {
        if (gsyVideoPlayer.getParent() == container) {
            return;
        }
        if (gsyVideoPlayer.getParent() != null) {
            ((ViewGroup) gsyVideoPlayer.getParent()).removeView(gsyVideoPlayer);
        }
        container.addView(gsyVideoPlayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The options of the list's videos; the bar options are only kept. */
    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {

        protected boolean hideActionBar;
        protected boolean hideStatusBar;

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            this.hideActionBar = hideActionBar;
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }
    }
}
