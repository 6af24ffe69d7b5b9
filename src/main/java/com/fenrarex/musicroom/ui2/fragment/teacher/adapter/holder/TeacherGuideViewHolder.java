/*
 * Binds one guidance row and caches its layouts and text views. bindVideo loads a rounded,
 * centre-cropped practice thumbnail with Glide into an ImageView the holder creates itself, then
 * registers it with a GSYVideoHelper for inline playback in the row's video frame. The helper and
 * its builder arrive through setVideoHelper, which must run before bindVideo, because bindVideo
 * and the play button's click both use them. A play tap records the position and TAG, refreshes
 * the adapter, sets the video URL and starts playback. getHitView resolves taps on the visible
 * action texts.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeacherGuideViewHolder extends RecyclerView.ViewHolder {
    /**
     * Paired with the adapter position, this identifies the playing item to the video helper and
     * to the shared playback state.
     */
    public static final String TAG = "PracticeMainRecyclerViewHolder";

    public final View rootView;
    public View container;

    private ImageView videoThumbImage;
    public View backgroundLayout;
    public View controlLayout;

    public View guidanceLayout;
    public View practiceFlagLayout;
    public View practiceLayout;

    public View guideInfoLayout;
    public View bottomLineView;
    public TextView lessonNameText;
    public TextView guidanceText;
    public TextView teacherText;
    public TextView commentFlagText;
    public TextView submitTimeText;
    public TextView guideTimeText;

    public FrameLayout practiceVideoLayout;
    public ImageView practiceButtonImage;

    public TextView deleteText;
    public TextView commentText;
    public TextView exampleText;
    public TextView modifyText;

    /**
     * Assigned only through setVideoHelper and null until it is called.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public TeacherGuideViewHolder(View view) {
        super(view);
        rootView = view;

        container = view.findViewById(R.id.container);

        // Built in code rather than found in the layout, because it is handed to the video helper
        // as the cover image for this position.
        videoThumbImage = new ImageView(view.getContext());

        backgroundLayout = view.findViewById(R.id.background_layout);
        controlLayout = view.findViewById(R.id.control_layout);

        guidanceLayout = view.findViewById(R.id.guidance_layout);
        practiceFlagLayout = view.findViewById(R.id.practice_flag_layout);
        practiceLayout = view.findViewById(R.id.practice_layout);

        guideInfoLayout = view.findViewById(R.id.guide_info_layout);
        bottomLineView = view.findViewById(R.id.bottom_line_view);
        lessonNameText = view.findViewById(R.id.lesson_name_text);
        guidanceText = view.findViewById(R.id.guidance_text);
        teacherText = view.findViewById(R.id.teacher_text);
        commentFlagText = view.findViewById(R.id.comment_flag_text);
        submitTimeText = view.findViewById(R.id.submit_time_text);
        guideTimeText = view.findViewById(R.id.guide_time_text);

        practiceButtonImage = view.findViewById(R.id.practice_button_image);
        practiceVideoLayout = itemView.findViewById(R.id.practice_video_layout);

        deleteText = view.findViewById(R.id.delete_text);
        commentText = view.findViewById(R.id.comment_text);
        exampleText = view.findViewById(R.id.example_text);
        modifyText = view.findViewById(R.id.modify_text);
    }

    /**
     * The thumbnail URL is CONST.url_upload followed by the item's thumb path, so a path "x.jpg"
     * yields url_upload + "x.jpg". Each call installs a fresh click listener that captures this
     * position and practice item, replacing the listener left from the holder's previous binding.
     */
    public void bindVideo(Context context, final int position, PracticeItem practice) {
        // 设置缩略图
        videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = CONST.url_upload + practice.getThumbUrl();
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
        Glide.with(context).load(url).centerCrop().apply(options).into(videoThumbImage);

        smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);
        practiceButtonImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // These are stored before the adapter refresh below, so any rebinding that
                // notifyDataSetChanged triggers already runs with the new position and tag.
                playback.PlaybackState.instance().playPosition = position;
                playback.PlaybackState.instance().playTag = TAG;
                smallVideoHelper.setPlayPositionAndTag(position, TAG);

                // getBindingAdapter is null once the holder is unbound; the refresh is then
                // skipped, but playback still starts.
                RecyclerView.Adapter adapter = getBindingAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // The builder is shared, so each tap overwrites its title and URL with this row's
                // values just before startPlay.
                gsySmallVideoHelperBuilder.setVideoTitle("title " + position)
                        .setUrl(CONST.url_upload + practice.getVideoUrl());
                smallVideoHelper.startPlay();
            }
        });
    }

    /**
     * Checks delete, comment, example and modify in that order and returns the first that is shown
     * and contains (x, y) relative to container. The isShown test stops a hidden button from
     * catching taps over the space it would occupy. The fallback is itemView.
     */
    public View getHitView(View container, int x, int y) {
        if (deleteText.isShown() && ViewUtils.isTouchInView(container, deleteText, x, y)) {
            return deleteText;
        } else if (commentText.isShown() && ViewUtils.isTouchInView(container, commentText, x, y)) {
            return commentText;
        } else if (exampleText.isShown() && ViewUtils.isTouchInView(container, exampleText, x, y)) {
            return exampleText;
        } else if (modifyText.isShown() && ViewUtils.isTouchInView(container, modifyText, x, y)) {
            return modifyText;
        }
        return itemView;
    }

    /**
     * Keeps references to the caller's helper and builder instead of creating its own, so rows
     * given the same pair drive the same player.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }
}
