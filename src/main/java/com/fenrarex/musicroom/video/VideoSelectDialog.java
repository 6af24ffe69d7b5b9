/*
 * Shows a list dialog whose item click moves the player held by the VideoHolder listener to
 * another source index. The click handler dismisses the dialog first, then compares the tapped
 * index with sourcePosition. Tapping the current index again only raises a toast, and a new index
 * is acted on only when the player state is 2 or 5. Switching pauses the player, captures the play
 * position, releases the media player, stops the progress timer, hides the controls and queues
 * SeekRunnable with that position.
 */
package com.fenrarex.musicroom.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import playback.SeekRunnable;

import java.util.Objects;

public final class VideoSelectDialog extends Dialog {
    public Context context;
    public ListView listView = null;
    public VideoSelectListener listener;

    public interface VideoSelectListener {
    }

    public VideoSelectDialog(@NonNull Context context) {
        super(context, 2131952757);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击列表按钮的监听器
     */
    public final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VideoSelectDialog.this.dismiss();
            // The listener must be a VideoHolder: any other type throws ClassCastException, and a
            // null listener fails on holder.video just below.
            VideoHolder holder = (VideoHolder) VideoSelectDialog.this.listener;
            // Throws NullPointerException for a null entry at the tapped index before any state
            // changes.
            Objects.requireNonNull(holder.video.sourceList.get(position));
            SampleVideo video = holder.video;
            if (video.sourcePosition != position) {
                int state = video.mCurrentState;
                // only switch while playing (2) or paused (5)
                if (state == 2 || state == 5) {
                    Objects.requireNonNull(video.sourceList.get(position));
                    holder.video.onVideoPause();
                    SampleVideo pausedVideo = holder.video;
                    // Captured before releaseMediaPlayer, so SeekRunnable, posted 500 ms later on
                    // this thread's Looper, gets the position reached before the switch.
                    long currentPosition = pausedVideo.mCurrentPosition;
                    pausedVideo.getGSYVideoManager().releaseMediaPlayer();
                    holder.video.cancelProgressTimer();
                    holder.video.hideAllWidget();
                    new Handler().postDelayed(new SeekRunnable(holder, currentPosition), 500L);
                    SampleVideo switchedVideo = holder.video;
                    switchedVideo.switchSource = null;
                    switchedVideo.switchText.setText(null);
                    // Stored last, so tapping this index again takes the toast branch.
                    holder.video.sourcePosition = position;
                }
            } else {
                Toast.makeText(video.getContext(), "已经是 null", Toast.LENGTH_LONG).show();
            }
        }
    }
}
