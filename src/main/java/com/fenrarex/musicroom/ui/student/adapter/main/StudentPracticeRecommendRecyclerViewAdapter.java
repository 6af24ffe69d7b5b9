/*
 * Shows recommended practice submissions as a vertical timeline of cards. Each card has a course
 * name, student name, submit and guide times, a guide note, and a video cover that can play inside
 * the card. Data is read on each call from the practice page data list of a weakly held
 * KalleStudentPracticeRequest. setVideoHelper must be called before rows are bound, because every
 * bind passes the helper and builder to the holder and bindVideo uses the helper at once. Tapping
 * a card's play button records the row in PlaybackState and in the helper, refreshes all rows,
 * then sets the builder's URL and starts playback.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import playback.PlaybackState;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.student.KalleStudentPracticeRequest;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerItemBaseHolder;
import com.fenrarex.musicroom.util.DateUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class StudentPracticeRecommendRecyclerViewAdapter extends RecyclerView.Adapter<StudentPracticeRecommendRecyclerViewAdapter.PracticeVideoHolder> {

    private WeakReference<Context> contextWeakReference;
    /**
     * Count, ids and bound data are read through this reference on every call, so the request must
     * stay reachable while the list is shown.
     */
    private WeakReference<KalleStudentPracticeRequest> requestWeakReference;
    //小窗口辅助类
    private GSYVideoHelper smallVideoHelper;
    //小窗口全屏辅助类
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public StudentPracticeRecommendRecyclerViewAdapter(Context context, KalleStudentPracticeRequest req) {
        contextWeakReference = new WeakReference<Context>(context);
        requestWeakReference = new WeakReference<>(req);
        // Stable ids come from getItemId, which parses each practice's id.
        this.setHasStableIds(true);
    }

    /**
     * One helper and builder are shared by all rows. They must be set before the first bind,
     * because bindVideo calls the helper right away.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public PracticeVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_card_item_recommended_practice, parent, false);

        // The holder gets the context so it can create its own cover image view.
        PracticeVideoHolder holder = new PracticeVideoHolder(contextWeakReference.get(), view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.student_card_item_recommended_practice;
    }

    @Override
    public void onBindViewHolder(PracticeVideoHolder holder, int position) {
        Context context = contextWeakReference.get();
        float density = context.getResources().getDisplayMetrics().density;

        List<StudentPractice> list = requestWeakReference.get().getPracticePage().getDataList();
        // An empty list binds nothing; getItemCount also returns 0 in that case.
        if(list.isEmpty()) {
            return;
        }
        StudentPractice practice = list.get(position);

        // Timeline connectors: the first row hides the line above it and the last row hides the
        // line below it. With one item, both lines are hidden. With three items, row 0 shows only
        // the lower line, row 2 only the upper line, and row 1 both.
        if (position == 0 && position == list.size() - 1) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        } else if (position == (list.size() - 1)) {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        }

        holder.lessonNameText.setText(practice.getCourseName());
        holder.performerNameText.setText(practice.getStudentName());
        holder.submitTimeText.setText(DateUtil.timeSemantic(practice.getSubmitTime()));
        holder.guidanceText.setText(practice.getGuideNote());
        holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));

        //视频
        final int playPosition = holder.getAdapterPosition();
        // The play position passed to bindVideo is the holder's adapter position, not the bind
        // argument. The adapter reference lets the holder refresh every row when tapped.
        holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        holder.setRecyclerBaseAdapter(this);
        holder.bindVideo(context, playPosition, practice);
    }

    @Override
    public int getItemCount() {
        KalleStudentPracticeRequest req = requestWeakReference.get();
        // The count is the list size, so an empty list gives 0.
        if(req.getPracticePage().getDataList().isEmpty()) {
            return 0;
        }
        return req.getPracticePage().getDataList().size();
    }

    @Override
    public long getItemId(int position) {
        List<StudentPractice> list = requestWeakReference.get().getPracticePage().getDataList();
        if (list.isEmpty()) {
            return 0;
        }
        // Parses the practice id as a long, so a non-numeric id throws NumberFormatException. An
        // empty list gives id 0.
        return Long.parseLong(list.get(position).getPracticeId());
    }

    /**
     * Formats a date as year-month-day hour:minute using the default locale and time zone.
     */
    private static String parseMinute(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * Holder for one practice card. TAG is the key it hands to the helper and to PlaybackState for
     * this list's players.
     */
    public static class PracticeVideoHolder extends RecyclerItemBaseHolder {
        //用于记录展示的当前item
        public static final String TAG = "RecommendRecyclerViewHolder";

        public View view;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        private LinearLayout controlLayout;
        private LinearLayout guidanceLayout;
        private LinearLayout practiceLayout;
        private LinearLayout teacherLayout;
        public TextView lessonNameText;
        public TextView performerNameText;
        public TextView submitTimeText;
        public TextView guidanceText;
        public TextView teacherText;
        public TextView guideTimeText;
        public FrameLayout practiceVideoLayout;
        public ImageView practiceButtonImage;
        private ImageView videoThumbImage;

        //小窗口辅助类
        private GSYVideoHelper smallVideoHelper;
        //小窗口全屏辅助类
        private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

        public PracticeVideoHolder(Context context, View view) {
            super(view);
            this.view = view;

            this.upperLineView = view.findViewById(R.id.upper_line);
            this.lowerLineView = view.findViewById(R.id.lower_line);
            this.timelineText = (TextView) view.findViewById(R.id.text_timeline);
            this.controlLayout = (LinearLayout) view.findViewById(R.id.layout_control);
            this.guidanceLayout = (LinearLayout) view.findViewById(R.id.layout_guidance);
            this.practiceLayout = (LinearLayout) view.findViewById(R.id.layout_practice);
            this.teacherLayout = (LinearLayout) view.findViewById(R.id.layout_teacher);
            this.lessonNameText = (TextView) view.findViewById(R.id.lesson_name);
            this.performerNameText = (TextView) view.findViewById(R.id.performer_name);
            this.submitTimeText = (TextView) view.findViewById(R.id.submit_time);
            this.guidanceText = (TextView) view.findViewById(R.id.text_guidance);
            this.teacherText = (TextView) view.findViewById(R.id.teacher_name);
            this.guideTimeText = (TextView) view.findViewById(R.id.guide_time);
            this.practiceVideoLayout = (FrameLayout) view.findViewById(R.id.layout_practice_video);
            this.practiceButtonImage = (ImageView) view.findViewById(R.id.button_practice);

            // Each holder creates one cover image view and reuses it for every practice bound to
            // it.
            videoThumbImage = new ImageView(context);
        }

        public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
            this.smallVideoHelper = smallVideoHelper;
            this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        }

        /**
         * Loads the cover, registers it with the helper under this position and TAG, and installs
         * a play listener. The listener captures this bind's position and practice, so a tap plays
         * whatever was last bound to the holder.
         */
        public void bindVideo(Context context, int position, StudentPractice practice) {
            videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumb path is appended to the upload base URL. The cover is center-cropped,
            // given corners of radius 10, and not written to the disk cache.
            String url = CONST.url_upload + practice.getThumbUrl();
            RequestOptions options = new RequestOptions();
            options = options.transform(new RoundedCorners(10));
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(videoThumbImage);

            //增加封面
            smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);
            practiceButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and tag are stored in both the global PlaybackState and the helper
                    // before notifyDataSetChanged rebinds every row.
                    PlaybackState.instance().playPosition = position;
                    PlaybackState.instance().playTag = TAG;
                    smallVideoHelper.setPlayPositionAndTag(position, TAG);
                    PracticeVideoHolder.this.getRecyclerBaseAdapter().notifyDataSetChanged();

                    //单独播放模式
                    gsySmallVideoHelperBuilder
                            .setVideoTitle("title " + position)
                            .setUrl(CONST.url_upload + practice.getVideoUrl());
                    // The builder is given a title such as "title 2" for position 2, plus the full
                    // video URL, before playback starts.
                    smallVideoHelper.startPlay();
                }
            });
        }
    }
}
