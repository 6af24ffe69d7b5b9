/*
 * Drives the class-practice expandable list from the practicePage of a
 * KalleTeacherClazzDataRequest. Each key in the page's key list is one group and is looked up in
 * its data map to get a TeacherStudent; that student's practice list gives the children. A group
 * is either a course header row or a student row with counts and an expand arrow. Each child is a
 * practice row with timeline text, guidance and status labels, plus, for rows that are not guide
 * rows, an inline video player run by the GSYVideoHelper passed to setVideoHelper. All values are
 * read from the request on every call.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.lang.ref.WeakReference;

import player.PlaybackState;

/**
 * 班级练习：按学生分组（班级/课程的标题行在前），每个学生展开为他的练习，练习行内嵌视频播放。
 * 数据读自请求的 practicePage，分组顺序即它的 key 列表。
 */
public class TeacherClazzPracticeRecyclerViewAdapter extends AbstractExpandableItemAdapter<TeacherClazzPracticeRecyclerViewAdapter.StudentViewHolder, TeacherClazzPracticeRecyclerViewAdapter.PracticeViewHolder> {
    /**
     * View type codes: each group gets COURSE_ITEM or STUDENT_ITEM according to its student, and
     * every child gets PRACTICE_ITEM.
     */
    private static final int COURSE_ITEM = 1;
    private static final int STUDENT_ITEM = 2;
    private static final int PRACTICE_ITEM = 3;

    /**
     * The results of get() are used directly, so the context and the request must still be
     * reachable whenever the list binds rows.
     */
    private final WeakReference<Context> contextWeakReference;
    private final WeakReference<KalleTeacherClazzDataRequest> requestWeakReference;
    /**
     * Both must be set through setVideoHelper before any practice row with a video is bound,
     * because bindVideo uses them directly.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public TeacherClazzPracticeRecyclerViewAdapter(Context context, KalleTeacherClazzDataRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        setHasStableIds(true);
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    /**
     * Maps a group position to its student through the key list and then the map: keys [a, b] at
     * position 1 give dataMap.get("b"). The result is null when the key has no map entry.
     */
    private TeacherStudent getStudent(int groupPosition) {
        MapPage<String, TeacherStudent> page = requestWeakReference.get().getPracticePage();
        return page.getDataMap().get(page.getKeyList().get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return requestWeakReference.get().getPracticePage().getKeyList().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        TeacherStudent student = getStudent(groupPosition);
        // A key with no student counts as a group with no children.
        return student == null ? 0 : student.getPracticeList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        TeacherStudent student = getStudent(groupPosition);
        // A missing student gets id 0; otherwise the student's local id serves as the stable id.
        return student == null ? 0 : student.getLocalId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only asked for children that getChildCount reported, so the student is present here.
        return getStudent(groupPosition).getPracticeList().get(childPosition).getLocalId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        TeacherStudent student = getStudent(groupPosition);
        // A student flagged as course data gets the header layout; a missing student falls back to
        // the student layout.
        return student != null && student.isCourseData() ? COURSE_ITEM : STUDENT_ITEM;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return PRACTICE_ITEM;
    }

    @Override
    public StudentViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Header rows and student rows share StudentViewHolder; fields that the header layout
        // lacks are left null by findViewById.
        int layout = viewType == COURSE_ITEM ? R.layout.teacher_clazz_practice_course_item : R.layout.teacher_clazz_practice_student_item;
        return new StudentViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public PracticeViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_clazz_practice_item, parent, false);
        // The holder uses the context only to build its thumbnail ImageView.
        return new PracticeViewHolder(contextWeakReference.get(), v);
    }

    @Override
    public void onBindGroupViewHolder(StudentViewHolder holder, int groupPosition, int viewType) {
        TeacherStudent student = getStudent(groupPosition);
        if (student == null) {
            // With no student, the recycled holder keeps the texts from its last bind.
            return;
        }
        // 班级/课程标题行只显示课程名，不能展开
        if (student.isCourseData()) {
            holder.nameText.setText(student.getCourseName());
            return;
        }
        Context context = contextWeakReference.get();
        holder.nameText.setText(student.getStudentName());
        // Two counts joined by two spaces, each looked up by the name string of its count type and
        // formatted with the count_practice or count_guidance string.
        holder.countText.setText(context.getString(R.string.count_practice,
                student.getCountValue(CONST.CourseCountType.练习.toString())) + "  "
                + context.getString(R.string.count_guidance, student.getCountValue(CONST.CourseCountType.指导.toString())));

        ExpandableItemState expandState = holder.getExpandState();
        // The arrow is updated only when the library marks the state as updated, and it is told
        // whether the state just changed.
        if (expandState.isUpdated()) {
            holder.indicator.setExpandedState(expandState.isExpanded(), expandState.hasExpandedStateChanged());
        }
    }

    @Override
    public void onBindChildViewHolder(PracticeViewHolder holder, int groupPosition, int childPosition, int viewType) {
        TeacherPractice practice = getStudent(groupPosition).getPracticeList().get(childPosition);
        // Guide rows show the guide time and practice rows the submit time;
        // DateUtil.timelineSemantic turns either one into timeline text.
        holder.timelineText.setText(DateUtil.timelineSemantic(practice.isGuideRow() ? practice.getGuideTime() : practice.getSubmitTime()));
        // The guidance line is hidden when the note is empty or null.
        holder.guidanceText.setVisibility(TextUtils.isEmpty(practice.getGuideNote()) ? View.GONE : View.VISIBLE);
        holder.guidanceText.setText(practice.getGuideNote());
        // The label depends on isGuided; the recommend label likewise switches on whether
        // getRecommendTime is empty.
        holder.commentedText.setText(practice.isGuided() ? "已指导" : "未指导");
        holder.recommendText.setText(TextUtils.isEmpty(practice.getRecommendTime()) ? "推优" : "取消推优");
        // Guide rows carry no video, so their player area is hidden and bindVideo is skipped for
        // them.
        holder.practiceVideoLayout.setVisibility(practice.isGuideRow() ? View.GONE : View.VISIBLE);
        if (!practice.isGuideRow()) {
            // 播放器按扁平位置和 TAG 识别
            holder.bindVideo(contextWeakReference.get(), holder.getAdapterPosition(), practice, this);
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(StudentViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Header rows have no arrow, so their indicator is null and they never toggle; disabled
        // rows are refused too.
        if (holder.indicator == null || !holder.itemView.isEnabled()) {
            return false;
        }
        // Only a tap inside the arrow toggles the group.
        return ViewUtils.hitTest(holder.indicator, x, y);
    }

    public static class StudentViewHolder extends AbstractExpandableItemViewHolder {
        public TextView nameText;
        public TextView countText;
        public TextView guidanceText;
        public TextView exampleText;
        public ExpandableItemIndicator indicator;

        public StudentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_name);
            countText = itemView.findViewById(R.id.text_practice_count);
            guidanceText = itemView.findViewById(R.id.guidance);
            exampleText = itemView.findViewById(R.id.example);
            indicator = itemView.findViewById(R.id.arrow);
        }

        /**
         * 指导、上传示范按钮，其余位置为整行。
         */
        public View getHitView(View detectView, int x, int y) {
            // The null checks cover the header layout, which lacks these buttons; guidance is
            // tested first, so it wins where the two overlap.
            if (guidanceText != null && ViewUtils.isTouchInView(detectView, guidanceText, x, y)) {
                return guidanceText;
            } else if (exampleText != null && ViewUtils.isTouchInView(detectView, exampleText, x, y)) {
                return exampleText;
            }
            return itemView;
        }
    }

    public static class PracticeViewHolder extends AbstractExpandableItemViewHolder {
        /**
         * Passed to the video helper together with the flat position; the helper and PlaybackState
         * identify the playing row by this pair.
         */
        public static final String TAG = "PracticeClazzRecyclerViewHolder";

        public TextView timelineText;
        public TextView guidanceText;
        public TextView commentedText;
        public TextView commentText;
        public TextView recommendText;
        public FrameLayout practiceVideoLayout;
        public ImageView practiceButtonImage;
        /**
         * Created in code and handed to the video helper as the row's cover image.
         */
        private final ImageView videoThumbImage;

        public PracticeViewHolder(Context context, View itemView) {
            super(itemView);
            timelineText = itemView.findViewById(R.id.text_timeline);
            guidanceText = itemView.findViewById(R.id.text_guidance);
            commentedText = itemView.findViewById(R.id.text_commented);
            commentText = itemView.findViewById(R.id.comment);
            recommendText = itemView.findViewById(R.id.recommend);
            practiceVideoLayout = itemView.findViewById(R.id.layout_practice_video);
            practiceButtonImage = itemView.findViewById(R.id.image_practice_button);
            videoThumbImage = new ImageView(context);
            videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * 指导、推优按钮，其余位置为整行。
         */
        public View getHitView(View detectView, int x, int y) {
            // No null checks here, so the practice layout must contain both buttons.
            if (ViewUtils.isTouchInView(detectView, commentText, x, y)) {
                return commentText;
            } else if (ViewUtils.isTouchInView(detectView, recommendText, x, y)) {
                return recommendText;
            }
            return itemView;
        }

        void bindVideo(Context context, int position, TeacherPractice practice, TeacherClazzPracticeRecyclerViewAdapter adapter) {
            // Loads the thumbnail with 10-pixel rounded corners and without disk caching, so the
            // file is fetched again unless Glide's memory cache still holds it.
            Glide.with(context)
                    .load(CONST.url_upload + practice.getThumbUrl())
                    .apply(new RequestOptions().transform(new RoundedCorners(10)))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(videoThumbImage);
            // Registers this row with the helper under its position and TAG.
            adapter.smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);
            practiceButtonImage.setOnClickListener(v -> {
                // The position is the one captured at bind time; it is written both to
                // PlaybackState and to the helper so that both point at this row.
                PlaybackState.instance().playPosition = position;
                PlaybackState.instance().playTag = TAG;
                adapter.smallVideoHelper.setPlayPositionAndTag(position, TAG);
                // Rebinds every row so that each one registers again against the new play
                // position.
                adapter.notifyDataSetChanged();
                // The title is "title " followed by the position, e.g. "title 4"; the URL is
                // url_upload plus the practice's video path.
                adapter.gsySmallVideoHelperBuilder.setVideoTitle("title " + position)
                        .setUrl(CONST.url_upload + practice.getVideoUrl());
                // Playback starts only after the position, tag, title and URL above have been set.
                adapter.smallVideoHelper.startPlay();
            });
        }
    }
}
