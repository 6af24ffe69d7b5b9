/*
 * Plays one video in a StandardGSYVideoPlayer. The intent's paths are prefixed with
 * CONST.url_upload, the thumbnail is loaded by Glide, and playback starts at once. The player gets
 * the activity's pause, resume and destroy, and back leaves fullscreen before it closes the
 * screen.
 */
package com.fenrarex.musicroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.ui.support.BackClickListener;

/**
 * 全屏播放一个示范视频：读取调用方传入的 "title"、"videoUrl"、"thumbUrl"（上传目录下的相对路径），
 * 打开即播放，返回键（或播放器上的返回按钮）关闭。
 */
public class VideoPlayActivity extends AppCompatActivity {

    private StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        String title = getIntent().getStringExtra("title");
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String thumbUrl = getIntent().getStringExtra("thumbUrl");

        videoPlayer = findViewById(R.id.video_player);

        ImageView thumbImage = new ImageView(this);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without a thumbUrl the thumbnail view is still set, but it stays empty.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(this).load(CONST.url_upload + thumbUrl).into(thumbImage);
        }
        videoPlayer.setThumbImageView(thumbImage);
        videoPlayer.getBackButton().setOnClickListener(new BackClickListener(this));
        // An empty or missing videoUrl passes null instead of the bare upload prefix; true asks
        // the player to cache while it plays.
        videoPlayer.setUp(TextUtils.isEmpty(videoUrl) ? null : CONST.url_upload + videoUrl, true, title);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back returns to the normal player and the activity stays open.
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.backFromWindowFull();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before super.onDestroy so its resources are freed while the activity
        // still exists.
        videoPlayer.release();
        super.onDestroy();
    }
}
