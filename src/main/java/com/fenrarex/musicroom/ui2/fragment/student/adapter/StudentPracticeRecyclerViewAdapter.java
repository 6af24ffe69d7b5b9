/*
 * Binds a student's practice list to RecyclerView rows, where each row is one of three kinds: a
 * teacher's example video, a guidance-only row, or the student's own submitted practice.
 * onBindViewHolder picks the kind and sets which sections of the row show. For the two video kinds
 * it passes the adapter's GSYVideoHelper and builder to the holder, which loads the cover and
 * registers a small player. A click on a row's play button records the position and TAG in
 * PlaybackState and in the helper, rebinds the list, then starts playback of that practice's
 * video. setVideoHelper must be called before rows with video are bound.
 */
package com.fenrarex.musicroom.ui2.fragment.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import playback.PlaybackState;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerItemBaseHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.ui2.bean.LessonItem;
import com.fenrarex.musicroom.ui2.bean.StudentPractice;
import com.fenrarex.musicroom.util.DateUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class StudentPracticeRecyclerViewAdapter extends RecyclerView.Adapter<StudentPracticeRecyclerViewAdapter.StudentPracticeHolder> {
    /**
     * Only a weak reference is kept, so onBindViewHolder reads the context again on each bind.
     */
    private final WeakReference<Context> contextWeakReference;
    private List<StudentPractice> practiceList;

    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public StudentPracticeRecyclerViewAdapter(Context context, List<StudentPractice> practiceList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.practiceList = practiceList;
        setHasStableIds(false);
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public void onBindViewHolder(StudentPracticeHolder holder, int position) {
        Context context = contextWeakReference.get();
        final float scale = context.getResources().getDisplayMetrics().density;
        // With an empty list there is nothing to bind, so the method returns before any holder
        // view is touched.
        if (practiceList.isEmpty()) {
            return;
        }

        StudentPractice practice = practiceList.get(position);
        LessonItem lesson = practice.getLesson();
        // A practice with no lesson gets empty text and the lesson name view is hidden, so it
        // takes no space.
        holder.lessonNameText.setText(lesson == null ? "" : practice.getLesson().getLessonName());
        holder.lessonNameText.setVisibility(lesson == null ? View.GONE : View.VISIBLE);

        // isExample is tested before isGuideRow, so a practice flagged as both is shown as an
        // example video.
        if (practice.isExample()) {
            holder.commentFlagText.setText("示范视频");
            holder.practiceLayout.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.VISIBLE);
            // The guidance block shows only when the example has a non-empty guide note; the
            // teacher and time line and the delete button stay hidden for examples.
            holder.guidanceLayout.setVisibility(TextUtils.isEmpty(practice.getGuideNote()) ? View.GONE : View.VISIBLE);
            holder.guideInfoLayout.setVisibility(View.GONE);
            holder.guidanceText.setText(practice.getGuideNote());
            holder.deleteText.setVisibility(View.GONE);

            // bindVideo uses the holder's own helper fields, so they are set here on every bind,
            // just before it runs.
            holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            holder.bindVideo(context, position, practice);
        }
        else if (practice.isGuideRow()) {
            // A guidance row shows only the note, teacher and guide time; its practice area is
            // hidden, so no video is bound for it.
            holder.practiceLayout.setVisibility(View.GONE);
            holder.guidanceLayout.setVisibility(View.VISIBLE);
            holder.guideInfoLayout.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.GONE);
            holder.guidanceText.setText(practice.getGuideNote());
            holder.teacherText.setText(practice.getTeacher() != null ? practice.getTeacher().getRealName() : "");
            holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));
        }
        else {
            // For the student's own practice, being guided decides three things: the flag text,
            // whether the guidance block shows, and whether delete is offered. Only unguided
            // practice can be deleted.
            holder.commentFlagText.setText(practice.isGuided() ? "已指导" : "未指导");
            holder.practiceLayout.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.VISIBLE);
            holder.guidanceLayout.setVisibility(practice.isGuided() ? View.VISIBLE : View.GONE);
            holder.guideInfoLayout.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(practice.isGuided() ? View.GONE : View.VISIBLE);
            holder.teacherText.setText(practice.getTeacher() != null ? practice.getTeacher().getRealName() : "");
            holder.guidanceText.setText(practice.getGuideNote());
            holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));

            holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            holder.bindVideo(context, position, practice);
        }
        // The submit time is set after the branch, so all three row kinds get it.
        holder.submitTimeText.setText(DateUtil.timeSemantic(practice.getSubmitTime()));
    }

    @Override
    public StudentPracticeRecyclerViewAdapter.StudentPracticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView adds the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_practice, parent, false);
        return new StudentPracticeRecyclerViewAdapter.StudentPracticeHolder(view);
    }

    private static String parseMinute(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position returns the same value, so all rows share one view type and one recycled
        // pool.
        return R.layout.item_student_practice;
    }

    @Override
    public int getItemCount() {
        return practiceList.size();
    }


    public static class StudentPracticeHolder extends RecyclerItemBaseHolder {
        /**
         * Together with the position, this string is the key that the video helper and
         * PlaybackState use to tell which row is playing.
         */
        public static final String TAG = "PracticeMainRecyclerViewHolder";
        public final View rootView;
        public View container;
        public FrameLayout practiceVideoLayout;
        private ImageView videoThumbImage;
        private GSYVideoHelper smallVideoHelper;
        private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
        public View backgroundLayout;
        public View controlLayout;
        public View guidanceLayout;
        public View practiceFlagLayout;
        public View practiceLayout;
        public TextView lessonNameText;
        public TextView commentFlagText;
        public TextView submitTimeText;
        public TextView teacherText;
        public View guideInfoLayout;
        public TextView guideTimeText;
        public TextView guidanceText;
        public TextView deleteText;
        public View bottomLineView;
        public ImageView practiceButtonImage;

        public StudentPracticeHolder(View view) {
            super(view);
            this.rootView = view;
            container = rootView.findViewById(R.id.container);

            // The cover image is built in code, not found in the layout; bindVideo fills it and
            // hands it to the video helper.
            videoThumbImage = new ImageView(rootView.getContext());
            backgroundLayout = rootView.findViewById(R.id.background_layout);
            controlLayout = rootView.findViewById(R.id.control_layout);
            guidanceLayout = rootView.findViewById(R.id.guidance_layout);
            practiceFlagLayout = rootView.findViewById(R.id.practice_flag_layout);
            practiceLayout = rootView.findViewById(R.id.practice_layout);
            guideInfoLayout = rootView.findViewById(R.id.guide_info_layout);
            bottomLineView = rootView.findViewById(R.id.bottom_line);
            lessonNameText = rootView.findViewById(R.id.lesson_name_text);
            guidanceText = rootView.findViewById(R.id.guidance_text);
            teacherText = rootView.findViewById(R.id.teacher_text);
            commentFlagText = rootView.findViewById(R.id.comment_flag_text);
            submitTimeText = rootView.findViewById(R.id.submit_time_text);
            guideTimeText = rootView.findViewById(R.id.guide_time_text);
            deleteText = rootView.findViewById(R.id.delete_text);
            practiceButtonImage = rootView.findViewById(R.id.practice_button_image);
            practiceVideoLayout = itemView.findViewById(R.id.practice_video_layout);
        }


        public void bindVideo(Context context, int position, StudentPractice practice) {
            videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumb URL is a path appended to the upload base, the same way the video URL is
            // built on click.
            String coverUrl = CONST.url_upload + practice.getThumbUrl();
            // Glide's RoundedCorners radius is in pixels, so the cover gets 5 px corners after the
            // center crop.
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(5));
            ((com.bumptech.glide.RequestBuilder) Glide.with(context).load(coverUrl).centerCrop()).apply(requestOptions).into(videoThumbImage);

            // Registers this row's player under position and TAG, inside practiceVideoLayout, with
            // practiceButtonImage as its play control.
            smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);
            practiceButtonImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound. It is stored in
                    // PlaybackState and in the helper before the rebind, so each row re-registered
                    // by addVideoPlayer already sees the new play position.
                    PlaybackState.getInstance().playPosition = position;
                    PlaybackState.getInstance().playTag = TAG;
                    smallVideoHelper.setPlayPositionAndTag(position, TAG);
                    // getBindingAdapter is null while the holder is not bound, so the refresh is
                    // skipped then.
                    if (getBindingAdapter() != null) {
                        getBindingAdapter().notifyDataSetChanged();
                    }
                    // The builder gets its title and URL before startPlay, so the video that plays
                    // is this practice's; at position 3 the title is "title 3".
                    gsySmallVideoHelperBuilder.setVideoTitle("title " + position).setUrl(CONST.url_upload + practice.getVideoUrl());
                    smallVideoHelper.startPlay();
                }
            });
        }

        // Returns the delete button when it is visible and touched, otherwise the whole item.
        public View getHitView(View root, int x, int y) {
            // isShown is false if deleteText or any ancestor is hidden, so a touch on a hidden
            // delete button goes to the whole item.
            if (deleteText.isShown() && ViewUtils.isTouchInView(root, deleteText, x, y)) {
                return deleteText;
            }
            return this.itemView;
        }

        public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
            this.smallVideoHelper = smallVideoHelper;
            this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        }
    }
}
