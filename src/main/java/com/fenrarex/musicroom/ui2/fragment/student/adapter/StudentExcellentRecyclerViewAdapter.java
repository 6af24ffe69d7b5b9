/*
 * Lists student practice entries, each drawn in one of three ways by onBindViewHolder: an example
 * video (isExample), a teacher-guidance row without the practice block (isGuideRow), or an
 * ordinary practice showing guided state, performer, teacher and video. The checks run in that
 * order, so an entry flagged both as example and as guide row is drawn as an example. Example and
 * ordinary rows hand the adapter's video helper and builder to their holder and call bindVideo, so
 * setVideoHelper must be called before those rows are bound.
 */
package com.fenrarex.musicroom.ui2.fragment.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import player.PlaybackState;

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

/**
 * 学生评价优秀作业列表展示
 */
public class StudentExcellentRecyclerViewAdapter extends RecyclerView.Adapter<StudentExcellentRecyclerViewAdapter.StudentExcellentHolder> {

    /**
     * The caller's list is kept by reference; positions index it directly in onBindViewHolder.
     */
    private List<StudentPractice> practiceList;

    private final WeakReference<Context> contextWeakReference;

    /**
     * Shared with every holder through the holder's setVideoHelper; null until the adapter's
     * setVideoHelper is called.
     */
    private GSYVideoHelper smallVideoHelper;     //小窗口视频
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public StudentExcellentRecyclerViewAdapter(Context context, List<StudentPractice> studentHomeworkList) {

        contextWeakReference = new WeakReference<>(context);

        this.practiceList = studentHomeworkList;

        setHasStableIds(false);
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper,
                               GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }


    // 绑定数据
    @Override
    public void onBindViewHolder(StudentExcellentHolder holder, int position) {

        // The weakly held context must still be reachable here, since its resources are read
        // before anything else.
        Context context = contextWeakReference.get();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        // An empty list returns here before get(position), which would otherwise throw
        // IndexOutOfBoundsException.
        if (practiceList.isEmpty()) {
            return;
        }

        // 当前课程对象
        StudentPractice currentPractice = practiceList.get(position);

        LessonItem lessonItem = currentPractice.getLesson();

        // 名字
        holder.lessonNameText.setText(lessonItem == null ? "" : currentPractice.getLesson().getLessonName());
        // A missing lesson hides the name line entirely rather than leaving an empty gap.
        holder.lessonNameText.setVisibility(lessonItem == null ? View.GONE : View.VISIBLE);

        // Example rows show the guidance block only when a guide note exists, and they hide the
        // guide-info line and the delete label.
        if (currentPractice.isExample()) {
            // 状态
            holder.commentFlagText.setText("示范视频");
            // 布局
            holder.practiceLayout.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.VISIBLE);
            //教师指导
            holder.guidanceLayout.setVisibility(TextUtils.isEmpty(currentPractice.getGuideNote()) ? View.GONE : View.VISIBLE);
            // 指导信息
            holder.guideInfoLayout.setVisibility(View.GONE);
            // 指导信息
            holder.guidanceText.setText(currentPractice.getGuideNote());
            // 删除
            holder.deleteText.setVisibility(View.GONE);

            //绑定视频
            holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            holder.bindVideo(context, position, currentPractice);

            // 教师指导
        } else if (currentPractice.isGuideRow()) {

            // Guidance rows drop the practice block and bottom line and show only the note, the
            // teacher name (empty if there is no teacher) and the relative guide time.
            holder.practiceLayout.setVisibility(View.GONE);
            holder.guidanceLayout.setVisibility(View.VISIBLE);
            holder.guideInfoLayout.setVisibility(View.VISIBLE);

            holder.bottomLineView.setVisibility(View.GONE);
            holder.guidanceText.setText(currentPractice.getGuideNote());

            holder.teacherText.setText(currentPractice.getTeacher() != null ? currentPractice.getTeacher().getRealName() : "");

            holder.guideTimeText.setText(DateUtil.timeSemantic(currentPractice.getGuideTime()));

        } else {

            // 状态：已点评/未点评
            holder.commentFlagText.setText(currentPractice.isGuided() ? "已指导" : "未指导");

            // 布局
            holder.practiceLayout.setVisibility(View.VISIBLE);
            // Ordinary rows call getPerformer() below without a null check, so each of them must
            // carry a performer.
            holder.bottomLineView.setVisibility(View.VISIBLE);

            // Guided and unguided entries flip two views together: guided ones show the guidance
            // block and hide the delete label, and unguided ones do the reverse.
            holder.guidanceLayout.setVisibility(currentPractice.isGuided() ? View.VISIBLE : View.GONE);

            holder.guideInfoLayout.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(currentPractice.isGuided() ? View.GONE : View.VISIBLE);

            // 指导教师
            holder.teacherText.setText(currentPractice.getTeacher() != null ? currentPractice.getTeacher().getRealName() : "");

            // 姓名
            holder.studentNameText.setText(currentPractice.getPerformer().getRealName());

            //指导
            holder.guidanceText.setText(currentPractice.getGuideNote());
            holder.guideTimeText.setText(DateUtil.timeSemantic(currentPractice.getGuideTime()));

            //绑定视频
            holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            holder.bindVideo(context, position, currentPractice);
        }
        // 完成时间
        holder.submitTimeText.setText(DateUtil.timeSemantic(currentPractice.getSubmitTime()));
    }

    // 加载视图
    @Override
    public StudentExcellentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored here; every row inflates item_student_excellent.
        return new StudentExcellentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_excellent, parent, false));
    }

    /**
     * Formats a date as year-month-day hour:minute in the default locale; a new SimpleDateFormat
     * is built on each call because instances are not thread-safe to share.
     */
    private static String parseMinute(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return practiceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant, so all rows share one view type; the value does not choose the
        // inflated layout.
        return R.layout.item_student_excellent_practice;
    }

    /**
     * 视频上传前、指导前、指导后的Holder
     */
    public static class StudentExcellentHolder extends RecyclerItemBaseHolder {

        /**
         * Tag shared by every holder; together with the adapter position it is what gets recorded
         * in the video helper and PlaybackState for the tapped row.
         */
        public static final String TAG = "PracticeMainRecyclerViewHolder";

        public final View rootView;

        public TextView lessonNameText;
        public TextView guidanceText;
        public TextView studentNameText;
        public TextView teacherText;
        public TextView commentFlagText;
        public TextView submitTimeText;
        public TextView guideTimeText;
        public TextView deleteText;
        public ImageView practiceButtonImage;

        public View bottomLineView;
        public View practiceFlagLayout;
        public View controlLayout;
        public View practiceLayout;
        public View container;
        public View backgroundLayout;
        public View guidanceLayout;
        public View guideInfoLayout;

        public FrameLayout practiceVideoLayout;        //视频布局

        /**
         * Set on each bind through setVideoHelper; bindVideo dereferences it, so a null here
         * throws when an example or practice row is bound.
         */
        private GSYVideoHelper smallVideoHelper;     //小窗口视频
        private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

        /**
         * Created in code rather than found in the layout, and handed to the video helper as this
         * row's cover image.
         */
        private ImageView videoThumbImage;       //视频帧

        public StudentExcellentHolder(View convertView) {
            super(convertView);
            this.rootView = convertView;

            container = convertView.findViewById(R.id.item_video_container);
            videoThumbImage = new ImageView(convertView.getContext());          //视频帧

            backgroundLayout = convertView.findViewById(R.id.practice_control_background);
            controlLayout = convertView.findViewById(R.id.practice_control_layout);
            guidanceLayout = convertView.findViewById(R.id.practice_guidance_layout);
            practiceFlagLayout = convertView.findViewById(R.id.practice_comment_flag_layout);
            practiceLayout = convertView.findViewById(R.id.practice_layout);
            guideInfoLayout = convertView.findViewById(R.id.practice_guide_info_layout);

            bottomLineView = convertView.findViewById(R.id.item_guide_line_bottom);

            lessonNameText = convertView.findViewById(R.id.item_practice_lesson_text);
            guidanceText = convertView.findViewById(R.id.practice_guidance_text);
            studentNameText = convertView.findViewById(R.id.item_practice_name_text);
            teacherText = convertView.findViewById(R.id.item_practice_teacher_text);
            commentFlagText = convertView.findViewById(R.id.item_practice_comment_flag_text);
            submitTimeText = convertView.findViewById(R.id.item_practice_submit_time_text);
            guideTimeText = convertView.findViewById(R.id.guide_time_text);
            deleteText = convertView.findViewById(R.id.delete_text);
            practiceButtonImage = convertView.findViewById(R.id.item_practice_button_image);
            practiceVideoLayout = itemView.findViewById(R.id.item_video_layout);        //视频绑定
        }

        /**
         * 绑定视频
         */
        public void bindVideo(Context context, int position, StudentPractice currentCourseItem) {

            videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The thumbnail URL is the upload base plus the entry's relative thumb path.
            String url = CONST.url_upload + currentCourseItem.getThumbUrl();

            // RoundedCorners takes its radius in pixels, so this corner size does not scale with
            // screen density.
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
            Glide.get(context).getRequestManagerRetriever()
                    .get(context)
                    .load(url)
                    .centerCrop()
                    .apply(options)
                    .into(videoThumbImage);

            // Registers this row's position, cover image, video container and play button with the
            // helper under TAG.
            smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);   //小窗口添加视频播放器
            // 视频播放
            practiceButtonImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    // The position used here is the value captured when this row was bound, so a
                    // list change without a rebind leaves it stale; it is stored in both places
                    // before the adapter refresh below.
                    PlaybackState.instance().playPosition = position;
                    PlaybackState.instance().playTag = TAG;
                    smallVideoHelper.setPlayPositionAndTag(position, TAG);

                    // getBindingAdapter() returns null once the holder is detached from an
                    // adapter, hence the check before refreshing every row.
                    if(getBindingAdapter() != null) {
                        getBindingAdapter().notifyDataSetChanged();
                    }

                    // The title and full video URL are placed on the shared builder before
                    // startPlay is called.
                    gsySmallVideoHelperBuilder
                            .setVideoTitle("title " + position)
                            .setUrl(CONST.url_upload + currentCourseItem.getVideoUrl());
                    smallVideoHelper.startPlay();
                }
            });
        }

        /**
         * Lets touch handling tell a tap on the visible delete label apart from a tap on the row;
         * isShown also requires every ancestor to be visible, so a hidden parent makes the whole
         * row the target.
         */
        public View getHitView(View itemView, int currentX, int currentY) {
            if(deleteText.isShown() && ViewUtils.isTouchInView(itemView, deleteText, currentX, currentY)) {
                return deleteText;
            } else {
                return this.itemView;
            }
        }

        /**
         * Called again on every bind, so a recycled holder uses the adapter's current helper and
         * builder.
         */
        public void setVideoHelper(GSYVideoHelper smallVideoHelper,
                                   GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
            this.smallVideoHelper = smallVideoHelper;
            this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        }
    }
}
