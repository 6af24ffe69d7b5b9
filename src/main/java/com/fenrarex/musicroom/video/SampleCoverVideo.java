/*
 * Extends the GSY standard player with a cover ImageView that Glide fills from a URL and that
 * serves as the player's thumbnail view.
 */
package com.fenrarex.musicroom.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 列表里带封面图的播放器：封面图在播放前显示。
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView coverImage;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载封面图，加载前和失败时显示 res。
     */
    public void loadCoverImage(String url, int res) {
        // Made on the first call and handed to setThumbImageView; later calls only load a new
        // image into the same view.
        if (coverImage == null) {
            coverImage = new ImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setThumbImageView(coverImage);
        }
        // Loads through the application context, so the request is not tied to the hosting
        // screen's lifecycle.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .placeholder(res)
                .error(res)
                .centerCrop()
                .into(coverImage);
    }
}
