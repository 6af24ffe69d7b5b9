/*
 * Plays one network audio URL at a time through a MediaPlayer and shows it as a seek bar plus an
 * elapsed / total time text, both built in code. play() releases any previous player, prepares the
 * new one asynchronously and starts it once prepared; a main-thread handler then refreshes
 * progress each second until playback stops, ends or fails. The listener hears every player event,
 * and a receiver for the noisy-audio broadcast, registered by the first play and removed by
 * release(), stops playback when headphones are pulled out.
 */
package com.fenrarex.musicroom.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 幻灯片音频播放条：播放一个网络音频，显示进度与时间，可拖动定位。
 * playing 在开始播放时置为 true，停止、出错或播放完毕时置为 false。
 */
public class MusicView extends LinearLayout {

    /**
     * 播放状态回调
     */
    public interface MusicStateListener {
        void onMusicPrepared(int duration);

        void onMusicPlayComplete();

        void onPlayProgressUpdate(int percent, int currentTime);

        void onPlaySeekComplete();

        void onPlayError(int what, int extra);

        void onMusicInfo(int what, int extra);

        void onHeadsetPullOut();
    }

    public boolean playing = false;
    /**
     * Set only by the prepared callback and cleared by stop; seeking waits for it because a
     * MediaPlayer cannot seek before it is prepared.
     */
    private boolean prepared = false;

    private MediaPlayer mediaPlayer;
    private MusicStateListener stateListener;
    private final SeekBar seekBar;
    private final TextView timeText;
    /**
     * Bound to the main looper so the progress task updates the seek bar and text on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean receiverRegistered = false;

    // 每秒刷新一次进度
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once playing is false or the player is gone, so
            // clearing the flag also ends the loop.
            if (mediaPlayer != null && playing) {
                int current = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // Percent of the track: 30000 ms into a 120000 ms track gives 25; an unknown
                // duration gives 0.
                int percent = duration > 0 ? current * 100 / duration : 0;
                seekBar.setProgress(percent);
                timeText.setText(formatTime(current) + " / " + formatTime(duration));
                if (stateListener != null) {
                    stateListener.onPlayProgressUpdate(percent, current);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    // 耳机拔出时停止播放
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                stop();
                if (stateListener != null) {
                    stateListener.onHeadsetPullOut();
                }
            }
        }
    };

    public MusicView(Context context) {
        this(context, null);
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Max 100 makes the bar's progress a percentage of the track, the scale progressTask
        // writes and the seek handler reads.
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setText(formatTime(0) + " / " + formatTime(0));
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is false for the setProgress calls from progressTask and completion, so
                // only drags seek; the prepared check skips drags made before the player is ready.
                if (fromUser && mediaPlayer != null && playing && prepared) {
                    mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnMusicStateListener(MusicStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 停止当前音频，从头播放 url。
     */
    public void play(String url) {
        // Releases any previous player and cancels its progress updates before the new one is
        // built.
        stop();
        playing = true;
        seekBar.setProgress(0);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
                if (stateListener != null) {
                    stateListener.onMusicPrepared(mp.getDuration());
                }
                // Starts the once-a-second progress loop only after playback has begun.
                handler.post(progressTask);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                playing = false;
                handler.removeCallbacks(progressTask);
                // Completion leaves the bar full; play resets it to 0 for the next track.
                seekBar.setProgress(100);
                if (stateListener != null) {
                    stateListener.onMusicPlayComplete();
                }
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (stateListener != null) {
                    stateListener.onPlaySeekComplete();
                }
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (stateListener != null) {
                    stateListener.onMusicInfo(what, extra);
                }
                return false;
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playing = false;
                handler.removeCallbacks(progressTask);
                if (stateListener != null) {
                    stateListener.onPlayError(what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // Registered once per view and kept across tracks; only release() unregisters it.
            if (!receiverRegistered) {
                getContext().registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                receiverRegistered = true;
            }
        } catch (Exception e) {
            // setDataSource or prepareAsync failed: the half-built player is released and the
            // failure reported as MEDIA_ERROR_UNKNOWN with extra 0.
            playing = false;
            releasePlayer();
            if (stateListener != null) {
                stateListener.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * 停止播放并释放播放器；未在播放时什么也不做。
     */
    public void stop() {
        playing = false;
        prepared = false;
        // Clearing playing and the queued tick first means progressTask never reads a released
        // player.
        handler.removeCallbacks(progressTask);
        releasePlayer();
    }

    /**
     * 停止播放并注销耳机监听，界面不可见时调用。
     */
    public void release() {
        stop();
        if (receiverRegistered) {
            getContext().unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好的播放器不能 stop
            }
            mediaPlayer.release();
            // Nulling the field is what the checks in the seek handler and progressTask rely on to
            // see that no player exists.
            mediaPlayer = null;
        }
    }

    private static String formatTime(int millis) {
        // Negative input counts as 0; 125000 ms becomes 125 s and shows as 02:05, and minutes are
        // not capped, so one hour shows as 60:00.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
