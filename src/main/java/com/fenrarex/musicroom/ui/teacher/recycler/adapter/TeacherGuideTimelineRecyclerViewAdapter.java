/*
 * Binds a list of TeacherPractice records to timeline rows. Each row shows course, lesson,
 * student, submit time and an optional guidance note, with a connector line above and below a
 * timeline label. A row is either a guide-only row, which hides the video area and dates the
 * timeline from the guide time, or a video row, which loads a thumbnail and wires a play button.
 * The adapter holds a GSYVideoHelper and its builder, set through setVideoHelper, and passes both
 * to each holder on bind. A play click records the row's position and tag, refreshes the list,
 * points the shared builder at the practice video and starts playback.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import playback.PlaybackState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.util.DateUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherGuideTimelineRecyclerViewAdapter extends RecyclerView.Adapter<TeacherGuideTimelineRecyclerViewAdapter.PracticeVideoHolder> {
    private WeakReference<Context> contextWeakReference;
    private List<TeacherPractice> practiceList;
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * The context is held only weakly. Stable ids are enabled so RecyclerView matches rows by
     * practice id across data-set refreshes, such as the one a play click triggers.
     */
    public TeacherGuideTimelineRecyclerViewAdapter(Context context, List<TeacherPractice> practiceList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.practiceList = practiceList;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        if (practiceList.isEmpty()) return 0;
        // The practice id must be a decimal number string, or Long.parseLong throws
        // NumberFormatException, for example on "p12". An empty list yields 0 instead of indexing
        // into it.
        return Long.parseLong(practiceList.get(position).getPracticeId());
    }

    /**
     * Must be called before any video row is bound, because bindVideo and its click handler
     * dereference the helper and builder passed here.
     */
    public void setVideoHelper(GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        this.smallVideoHelper = videoHelper;
        this.gsySmallVideoHelperBuilder = builder;
    }

    @Override
    public PracticeVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever viewType is passed.
        return new PracticeVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_guide_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeVideoHolder holder, int position) {
        Context context = contextWeakReference.get();
        float scale = context.getResources().getDisplayMetrics().density; // 屏幕分辨率

        if (practiceList.isEmpty()) {
            return;
        }

        // The holder's helper references are refreshed on every bind, so a recycled holder uses
        // whatever helper was last set on the adapter.
        holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        final TeacherPractice practice = practiceList.get(position);

        // Hides the connector that would run past either end of the list. With three rows, row 0
        // hides its upper line, row 2 hides its lower line and row 1 shows both. A single row
        // hides both.
        if (position == 0 && position == practiceList.size() - 1) { // only one
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        } else if (position == practiceList.size() - 1) {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        }

        // 自己上传 guide 状态处理
        if (practice.getStudentId() != null && practice.getStudentId().equals(practice.getTeacherId())) {
            holder.studentNameText.setText("我的示范");
            holder.practiceStateLayout.setVisibility(View.GONE);
        } else {
            // 推荐状态
            holder.practiceStateLayout.setVisibility(TextUtils.isEmpty(practice.getRecommendTime()) ? View.GONE : View.VISIBLE);
            holder.studentNameText.setText(practice.getStudentName());
        }

        // The teacher block appears only when there is a guidance note, whichever kind the row is.
        holder.teacherLayout.setVisibility(TextUtils.isEmpty(practice.getGuideNote()) ? View.GONE : View.VISIBLE);

        holder.courseNameText.setText(practice.getCourseName());
        holder.lessonNameText.setText(practice.getLessonName());
        holder.submitTimeText.setText(DateUtil.timeSemantic(practice.getSubmitTime()));
        // The timeline label defaults to the submit time. A guide row overwrites it below with the
        // guide time, so this call must stay ahead of that branch.
        holder.timelineText.setText(DateUtil.timelineSemantic(practice.getSubmitTime()));

        if (practice.isGuideRow()) { // 没有视频的指导行
            holder.practiceLayout.setVisibility(View.GONE);
            holder.guidanceLayout.setVisibility(View.VISIBLE);
            holder.timelineText.setText(DateUtil.timelineSemantic(practice.getGuideTime()));
            holder.guidanceText.setText(practice.getGuideNote());
            holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));
            // The string resource is formatted with the student name as its argument.
            holder.teacherText.setText(context.getString(R.string.guidance_teacher, practice.getStudentName()));
        } else { // 视频行
            holder.practiceLayout.setVisibility(View.VISIBLE);
            // Video rows show the guidance block only when a note exists. The text is still set
            // every time, so a recycled holder never keeps an earlier row's note.
            holder.guidanceLayout.setVisibility(TextUtils.isEmpty(practice.getGuideNote()) ? View.GONE : View.VISIBLE);
            holder.guidanceText.setText(practice.getGuideNote());
            holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));
            holder.teacherText.setText("我的指导:");

            // The position is passed on so the helper registration and the click handler both
            // refer to this row.
            holder.bindVideo(context, position, practice);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_teacher_guide_recycler_view;
    }

    @Override
    public int getItemCount() {
        return practiceList.size();
    }

    private static String parseMinute(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static class PracticeVideoHolder extends RecyclerView.ViewHolder {
        /**
         * This is the tag under which every holder registers its player with the helper. The click
         * handler also stores it alongside the play position.
         */
        public static final String TAG = "PracticeMainRecyclerViewHolder";
        private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
        private GSYVideoHelper smallVideoHelper;
        public View view;
        private ImageView videoThumbImage;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        private LinearLayout backgroundLayout;
        private LinearLayout controlLayout;
        private LinearLayout guidanceLayout;
        private LinearLayout practiceLayout;
        private LinearLayout teacherLayout;
        private LinearLayout practiceStateLayout;
        public TextView courseNameText;
        public TextView lessonNameText;
        public TextView studentNameText;
        public TextView submitTimeText;
        public TextView guidanceText;
        public TextView teacherText;
        public TextView guideTimeText;
        public TextView recommendedText;
        public FrameLayout practicePreviewLayout;
        public FrameLayout practiceVideoLayout;
        public PlayerView practicePlayerView;
        public ImageView practiceButtonImage;

        public PracticeVideoHolder(View view) {
            super(view);
            this.view = view;

            // The thumbnail view is built in code rather than taken from the layout. bindVideo
            // hands it to the helper as the cover for this row's player.
            videoThumbImage = new ImageView(this.view.getContext());

            upperLineView = this.view.findViewById(R.id.upper_line);
            lowerLineView = this.view.findViewById(R.id.lower_line);
            timelineText = this.view.findViewById(R.id.timeline_text);

            backgroundLayout = this.view.findViewById(R.id.background_layout);
            controlLayout = this.view.findViewById(R.id.control_layout);

            guidanceLayout = this.view.findViewById(R.id.guidance_layout);

            practiceLayout = this.view.findViewById(R.id.practice_layout);
            teacherLayout = this.view.findViewById(R.id.teacher_layout);
            practiceStateLayout = this.view.findViewById(R.id.practice_state_layout);

            courseNameText = this.view.findViewById(R.id.course_name_text);
            lessonNameText = this.view.findViewById(R.id.lesson_name_text);
            studentNameText = this.view.findViewById(R.id.student_name_text);
            submitTimeText = this.view.findViewById(R.id.submit_time_text);

            guidanceText = this.view.findViewById(R.id.guidance_text);
            teacherText = this.view.findViewById(R.id.teacher_text);
            guideTimeText = this.view.findViewById(R.id.guide_time_text);

            recommendedText = this.view.findViewById(R.id.recommended_text);

            studentNameText = this.view.findViewById(R.id.student_name_text);
            practiceButtonImage = this.view.findViewById(R.id.player_button_image);

            practiceVideoLayout = view.findViewById(R.id.practice_video_layout);
            practicePreviewLayout = view.findViewById(R.id.practice_preview_layout);
            practicePlayerView = view.findViewById(R.id.practice_player_view);
        }

        public void bindVideo(Context context, final int position, final TeacherPractice practice) {
            videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnail paths are relative. Prefixing CONST.url_upload forms the full URL, in the
            // same way the video URL is built on click.
            String thumbUrl = CONST.url_upload + practice.getThumbUrl();
            // RoundedCorners takes a radius in pixels, here 5.
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
            Glide.with(context)
                    .load(thumbUrl)
                    .centerCrop()
                    .apply(options)
                    .into(videoThumbImage);

            // Registers this position's thumbnail, video container and play button with the helper
            // under TAG, so the helper can show either the cover or the player in this row.
            smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);

            practiceButtonImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    // The position used here is the value captured when this holder was last
                    // bound.
                    PlaybackState.instance().position = position;
                    PlaybackState.instance().tag = TAG;
                    smallVideoHelper.setPlayPositionAndTag(position, TAG);
                    // Refreshes every row so each one rebinds against the new play position.
                    // getBindingAdapter returns null once the holder is detached from an adapter,
                    // and the refresh is then skipped.
                    if (getBindingAdapter() != null) {
                        getBindingAdapter().notifyDataSetChanged();
                    }

                    // All rows share one builder, so each click overwrites its title and URL. The
                    // builder must be updated before startPlay so the helper plays this row's
                    // video.
                    gsySmallVideoHelperBuilder
                            .setVideoTitle("title " + position)
                            .setUrl(CONST.url_upload + practice.getVideoUrl());

                    smallVideoHelper.startPlay();
                }
            });
        }

        public void setVideoHelper(GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
            this.smallVideoHelper = videoHelper;
            this.gsySmallVideoHelperBuilder = builder;
        }

    }

}
