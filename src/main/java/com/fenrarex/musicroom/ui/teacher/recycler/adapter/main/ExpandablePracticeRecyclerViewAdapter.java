/*
 * Feeds an expandable two-level list on the teacher screen: each group is a class header or a
 * student (or teacher) row, and each child is one practice submission with a video thumbnail. All
 * data is read on every call from the request's practice page, where the key list fixes group
 * order and the data map turns each key into a TeacherStudent whose practice list supplies the
 * children. Group binding fills names, counts and the expand indicator, while child binding fills
 * guidance, recommend and timeline views and registers the row's thumbnail with the shared
 * GSYVideoHelper. setVideoHelper must be called before any child is bound, because bindVideo hands
 * rows to that helper directly.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aa.PlaybackState;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.lang.ref.WeakReference;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

/**
 * Groups use StudentViewHolder for both class and student rows; children always use
 * PracticeViewHolder.
 */
public class ExpandablePracticeRecyclerViewAdapter extends AbstractExpandableItemAdapter<ExpandablePracticeRecyclerViewAdapter.StudentViewHolder, ExpandablePracticeRecyclerViewAdapter.PracticeViewHolder> {
    private static final String TAG = "MyEDWithSectionAdapter";

    /**
     * View types start at 1 and increase by one, so class rows are 1, student rows 2 and practice
     * rows 3; isClazzItem compares against the first after masking.
     */
    private static final int CLAZZ_ITEM = 1;
    private static final int STUDENT_ITEM = CLAZZ_ITEM +1;
    private static final int PRACTICE_ITEM = STUDENT_ITEM +1;
    /**
     * Both references are weak so the adapter does not keep the request or screen context
     * reachable; every method dereferences them afresh rather than caching the data.
     */
    private WeakReference<KalleTeacherHomeDataRequest> requestWeakReference;
    private WeakReference<Context> contextWeakReference;

    /**
     * Shared small-window player helper and its builder, supplied through setVideoHelper and
     * passed down to each practice holder on bind.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public ExpandablePracticeRecyclerViewAdapter(Context context, KalleTeacherHomeDataRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        // Stable IDs come from getGroupId and getChildId, which use the local IDs of students and
        // practices so the expandable wrapper can track rows across data changes.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        // One group per key in the key list, including keys that have no entry in the data map.
        return requestWeakReference.get().getPracticePage().getKeyList().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        KalleTeacherHomeDataRequest request = this.requestWeakReference.get();
        String key = request.getPracticePage().getKeyList().get(groupPosition);
        TeacherStudent student = request.getPracticePage().getDataMap().get(key);
        // A key missing from the data map yields an empty group rather than a failure.
        return student == null ? 0 : student.getPracticeList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Stable ID for the requested group
        KalleTeacherHomeDataRequest request = this.requestWeakReference.get();
        String key = request.getPracticePage().getKeyList().get(groupPosition);
        TeacherStudent teacherStudent = request.getPracticePage().getDataMap().get(key);
        // Uses the student's local ID; a missing student returns 0.
        return teacherStudent == null ? 0 : teacherStudent.getLocalId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Stable ID for the requested child
        KalleTeacherHomeDataRequest request = this.requestWeakReference.get();
        String key = request.getPracticePage().getKeyList().get(groupPosition);
        TeacherStudent student = request.getPracticePage().getDataMap().get(key);
        // Uses the practice's local ID; childPosition is expected to fall within the count
        // reported by getChildCount, and a missing student returns 0.
        return student == null ? 0 : student.getPracticeList().get(childPosition).getLocalId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        KalleTeacherHomeDataRequest request = this.requestWeakReference.get();
        String key = request.getPracticePage().getKeyList().get(groupPosition);
        TeacherStudent student = request.getPracticePage().getDataMap().get(key);
        // Only course-data entries become class headers; a missing student falls to the student
        // layout and is then left unfilled by onBindGroupViewHolder.
        if (student != null && student.isCourseData()) {
            return CLAZZ_ITEM;
        } else {
            return STUDENT_ITEM;
        }
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Every child is a practice row regardless of its position.
        return PRACTICE_ITEM;
    }

    @Override
    public StudentViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both group layouts share StudentViewHolder, so fields absent from the class layout stay
        // null after findViewById; class rows only touch clazzText when bound.
        if (viewType == CLAZZ_ITEM) {
            View v = inflater.inflate(R.layout.teacher_practice_clazz_item, parent, false);
            return new StudentViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.teacher_practice_student_item, parent, false);
            StudentViewHolder holder= new StudentViewHolder(v);
            return holder;
        }
    }

    @Override
    public PracticeViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_practice_item, parent, false);
        // The context passed in is the adapter's weakly held one, which the holder uses to build
        // its thumbnail ImageView.
        return new PracticeViewHolder(this.contextWeakReference.get(), v);
    }

    /**
     * Must run before children are bound; each bind copies these references into the holder, which
     * uses them to register the row and start playback.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public void onBindGroupViewHolder(StudentViewHolder holder, int groupPosition, int viewType) {
        KalleTeacherHomeDataRequest request = this.requestWeakReference.get();
        String key = request.getPracticePage().getKeyList().get(groupPosition);
        TeacherStudent student = request.getPracticePage().getDataMap().get(key);
        // For a missing student nothing is bound, and the expand-state block below is skipped as
        // well.
        if (student == null) {
            return;
        }
        // Class headers only show the class name and return early, so their expand indicator and
        // container background are never updated here.
        if (student.isCourseData()) {
            holder.clazzText.setText(student.getClazzName());
            return;
        } else {
            // The teacher's own row hides the counts, guidance and contact actions and shows the
            // example label; both branches load the same default portrait, cropped to a circle and
            // not cached on disk.
            if (student.isTeacher()) {
                holder.countLayout.setVisibility(View.GONE);
                holder.guidanceText.setVisibility(View.GONE);
                holder.contactText.setVisibility(View.GONE);
                holder.exampleText.setVisibility(View.VISIBLE);
                Glide.with(this.contextWeakReference.get()).load(R.drawable.user_default_portrait)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.studentImage);
            } else {
                // A student row shows the avatar and the guidance and contact actions; the count
                // layout is hidden in both branches.
                holder.countLayout.setVisibility(View.GONE);
                holder.exampleText.setVisibility(View.GONE);
                holder.studentImage.setVisibility(View.VISIBLE);
                holder.guidanceText.setVisibility(View.VISIBLE);
                holder.contactText.setVisibility(View.VISIBLE);
                Glide.with(this.contextWeakReference.get()).load(R.drawable.user_default_portrait)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.studentImage);
            }
            Context context = this.contextWeakReference.get();
            holder.nameText.setText(student.getStudentName());
            // genderText carries the birth date as its text and shows the gender only as the icon
            // set below.
            holder.genderText.setText(student.getBirthDate());
            // Each count line formats one course-count type through its own string resource; the
            // type's name is the key into the student's counts.
            holder.attendanceCountText.setText(context.getString(R.string.count_attendance,
                    student.getCountValue(CONST.CourseCountType.上课.toString())));

            holder.practiceCountText.setText(context.getString(R.string.count_practice,
                    student.getCountValue(CONST.CourseCountType.练习.toString())));

            holder.guidanceCountText.setText(context.getString(R.string.count_guidance,
                    student.getCountValue(CONST.CourseCountType.指导.toString())));

            holder.recommendCountText.setText(context.getString(R.string.count_recommend,
                    student.getCountValue(CONST.CourseCountType.推优.toString())));

            // The icon is cleared in the other case because holders are recycled and may still
            // carry the icon from a previous male student.
            if (CONST.UserGender.男.toString().equals(student.getGender())) {
                Drawable drawable= this.contextWeakReference.get().getDrawable(R.drawable.ic_gender_male);
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's existing bounds, so they are
                    // set to its minimum size first; a freshly loaded drawable has empty bounds
                    // and would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.genderText.setCompoundDrawables(null,null,drawable,null);
                }
            } else {
                holder.genderText.setCompoundDrawables(null,null,null,null);
            }
        }

        // Set expand/collapse state
        final ExpandableItemState expandState = holder.getExpandState();

        // Refreshes only when the library has marked the state as updated, and animates the
        // indicator only when the expanded flag itself changed, so a plain rebind snaps straight
        // to the current state.
        if (expandState.isUpdated()) {
            final boolean animate = expandState.hasExpandedStateChanged();
            final int backgroundResId = (expandState.isExpanded()) ? R.drawable.bg_practice_group_expanded : R.drawable.bg_practice_group_collapsed;

            holder.container.setBackgroundResource(backgroundResId);
            holder.indicator.setExpandedState(expandState.isExpanded(), animate);
        }
    }

    @Override
    public void onBindChildViewHolder(PracticeViewHolder holder, int groupPosition, int childPosition, int viewType) {
        Context context = this.contextWeakReference.get();
        // The flat adapter position, not childPosition, keys this row in the video helper and in
        // PlaybackState.
        int position = holder.getAdapterPosition();

        holder.setRecyclerBaseAdapter(this);
        KalleTeacherHomeDataRequest request = this.requestWeakReference.get();
        String key = request.getPracticePage().getKeyList().get(groupPosition);
        TeacherStudent student = request.getPracticePage().getDataMap().get(key);
        // practice is null when the student is missing, so inside the block below student is
        // non-null.
        TeacherPractice practice = student == null ? null : student.getPracticeList().get(childPosition);
        if (practice != null) {
            // A practice whose student ID equals its teacher ID belongs to the teacher, who may
            // delete it but not guide or recommend it; TextUtils.equals also treats two null IDs
            // as equal.
            if (TextUtils.equals(student.getStudentId(), student.getTeacherId())) {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.commentText.setVisibility(View.GONE);
                holder.recommendText.setVisibility(View.GONE);
                holder.commentedText.setVisibility(View.GONE);   //当前学生老师，隐藏指导情况
                holder.recommendedText.setVisibility(View.GONE); //当前学生老师， 隐藏推优情况
            } else {
                holder.deleteText.setVisibility(View.GONE);
                holder.commentText.setVisibility(View.VISIBLE);
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.commentedText.setVisibility(View.VISIBLE);   //显示指导情况
                // TextUtils.isEmpty treats null and empty alike: with no recommend time the first
                // label shows and recommendedText stays INVISIBLE, keeping its space; with a time
                // set the other label and the badge show.
                holder.recommendText.setText(TextUtils.isEmpty(practice.getRecommendTime()) ?
                        "推优":
                        "取消推优");
                holder.recommendedText.setVisibility(TextUtils.isEmpty(practice.getRecommendTime()) ?
                        View.INVISIBLE:
                        View.VISIBLE); //显示推优情况
            }
            // A guide row is a teacher's note standing alone: the practice block is hidden and the
            // timeline shows the guide time instead of the submit time.
            if (practice.isGuideRow()) {
                holder.practiceLayout.setVisibility(View.GONE);
                holder.guidanceLayout.setVisibility(View.VISIBLE);
                holder.timelineText.setText(DateUtil.timelineSemantic(practice.getGuideTime()));
                holder.guidanceText.setText(practice.getGuideNote());
                holder.guideTimeText.setVisibility(View.GONE);
            } else {
                holder.practiceLayout.setVisibility(View.VISIBLE);
                // An ordinary practice shows the guidance bubble only when a guide note exists.
                holder.guidanceLayout.setVisibility(TextUtils.isEmpty(practice.getGuideNote()) ? View.GONE : View.VISIBLE);
                holder.guidanceText.setText(practice.getGuideNote());

                // 设置老师指导内容的气泡
                Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.teacher_guide_bubble);

                // The bubble bitmap is decoded on every bind and passed to ImageUtil.roundBitmap
                // with a second argument of 15 when there is no note and 3 when there is one, so
                // the practice block's background differs with the note's presence.
                if (TextUtils.isEmpty(practice.getGuideNote())) {
                    Bitmap guidanceBackground = ImageUtil.roundBitmap(src, 30, 15);
                    BitmapDrawable background = new BitmapDrawable(context.getResources(), guidanceBackground);
                    holder.practiceLayout.setBackground(background);
                } else {
                    Bitmap guidanceBackground = ImageUtil.roundBitmap(src, 30, 3);
                    BitmapDrawable background = new BitmapDrawable(context.getResources(), guidanceBackground);
                    holder.practiceLayout.setBackground(background);
                }

                // The guide-time label shows only when a guide time is present and is hidden
                // otherwise, so a recycled row drops a stale time.
                if (!TextUtils.isEmpty(practice.getGuideTime())) {
                    holder.guideTimeText.setVisibility(View.VISIBLE);
                    holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));
                } else {
                    holder.guideTimeText.setVisibility(View.GONE);
                }
                // Guided and unguided practices differ in the left icon and a fixed label; bounds
                // are set first for the same reason as the gender icon.
                if (practice.isGuided()) {
                    Drawable drawable= this.contextWeakReference.get().getDrawable(R.drawable.ic_guided);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.commentedText.setCompoundDrawables(drawable,null,null,null);
                    }
                    holder.commentedText.setText("已指导");
                } else {
                    Drawable drawable= this.contextWeakReference.get().getDrawable(R.drawable.ic_unguided);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.commentedText.setCompoundDrawables(drawable,null,null,null);
                    }
                    holder.commentedText.setText("未指导");
                }
                holder.timelineText.setText(DateUtil.timelineSemantic(practice.getSubmitTime()));
            }

            // The last child of a group gets its own background
            int background;
            // Example: with three practices, child 2 satisfies 2 >= 3 - 1 and gets the last-child
            // background, while children 0 and 1 get the middle one.
            if (childPosition >= student.getPracticeList().size() - 1) {
                background = R.drawable.bg_practice_child_last;
            } else {
                background = R.drawable.bg_practice_child_middle;
            }
            holder.container.setBackgroundResource(background);

            // These are copied into the holder before bindVideo, which uses the helper at once and
            // keeps both references for its click listener.
            holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            holder.setRecyclerBaseAdapter(this);
            holder.bindVideo(context, position, student.getPracticeList().get(childPosition));
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(StudentViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Class headers never toggle, and neither do rows without an indicator view or disabled
        // rows.
        if (isClazzItem(holder)) {
            return false;
        }

        if (holder.indicator == null) {
            return false;
        }

        if (!holder.itemView.isEnabled()) {
            return false;
        }

        final View containerView = holder.container;

        // x and y are relative to the item view, so the container's offset is removed before
        // hit-testing the indicator, including its translation rounded by adding 0.5 and
        // truncating (2.6 becomes 3); only touches on the indicator toggle the group.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return ViewUtils.hitTest(holder.indicator, x - offsetX, y - offsetY);
    }

    private static boolean isClazzItem(StudentViewHolder holder) {
        // Shifting left then right by eight drops the top eight bits of the view type, so for
        // example 0x40000001 compares as 1 and still matches CLAZZ_ITEM.
        return ((holder.getItemViewType() << 8) >> 8) == CLAZZ_ITEM;
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens the player full-screen in the held context; the two flags are forwarded to the
        // library unchanged.
        standardGSYVideoPlayer.startWindowFullscreen(this.contextWeakReference.get(), true, true);
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    /**
     * Stores the expandable library's state flags per holder and the adapter that last bound it,
     * which the practice holder's click listener uses to refresh the list.
     */
    public static abstract class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        private final ExpandableItemState expandState = new ExpandableItemState();

        public View container;
        private RecyclerView.Adapter recyclerBaseAdapter;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            // Every layout used here is expected to have R.id.container; it receives the group and
            // child backgrounds and anchors the indicator hit test.
            container = itemView.findViewById(R.id.container);
        }

        @Override
        public int getExpandStateFlags() {
            // The library reads and writes these flags; onBindGroupViewHolder reads them back
            // through getExpandState.
            return expandState.getFlags();
        }

        @Override
        public void setExpandStateFlags(int flags) {
            expandState.setFlags(flags);
        }

        public ExpandableItemState getExpandState() {
            return expandState;
        }

        public RecyclerView.Adapter getRecyclerBaseAdapter() {
            return recyclerBaseAdapter;
        }

        public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
            this.recyclerBaseAdapter = recyclerBaseAdapter;
        }
    }

    public static class StudentViewHolder extends MyBaseViewHolder {

        public SegmentView segmentView;
        public LinearLayout countLayout;
        public LinearLayout liningLayout;
        public ImageView studentImage;
        public TextView clazzText;
        public TextView nameText;
        public TextView genderText;
        public TextView attendanceCountText;
        public TextView practiceCountText;
        public TextView guidanceCountText;
        public TextView recommendCountText;
        public ExpandableItemIndicator indicator;
        public TextView courseText;
        public TextView parentText;
        public TextView commentText;
        public TextView exampleText;
        public TextView guidanceText;
        public TextView contactText;

        public StudentViewHolder(View itemView) {
            super(itemView);
            indicator= (ExpandableItemIndicator) itemView.findViewById(R.id.arrow);
            segmentView= (SegmentView) itemView.findViewById(R.id.segment_view);
            countLayout= (LinearLayout) itemView.findViewById(R.id.layout_count);
            liningLayout= (LinearLayout) itemView.findViewById(R.id.layout_lining);
            studentImage= (ImageView) itemView.findViewById(R.id.image_student);
            clazzText= (TextView) itemView.findViewById(R.id.text_clazz);
            nameText= (TextView) itemView.findViewById(R.id.text_name);
            genderText= (TextView) itemView.findViewById(R.id.text_gender);
            attendanceCountText= (TextView) itemView.findViewById(R.id.text_attendance_count);
            practiceCountText= (TextView) itemView.findViewById(R.id.text_practice_count);
            guidanceCountText= (TextView) itemView.findViewById(R.id.text_guidance_count);
            recommendCountText= (TextView) itemView.findViewById(R.id.text_recommend_count);
            courseText= (TextView) itemView.findViewById(R.id.text_course);
            parentText= (TextView) itemView.findViewById(R.id.text_parent);
            commentText= (TextView) itemView.findViewById(R.id.text_comment);
            exampleText= (TextView) itemView.findViewById(R.id.text_example);
            guidanceText= (TextView) itemView.findViewById(R.id.text_guidance);
            contactText= (TextView) itemView.findViewById(R.id.text_contact);
        }

        /**
         * Checks candidates in order and returns the first whose area contains the raw touch
         * point, so the indicator wins over any overlapping action; any other touch falls back to
         * the whole row.
         */
        public View getHitView(View detectView, int rawX, int rawY) {
            if (ViewUtils.isTouchInView(detectView, indicator, rawX, rawY)) {
                return indicator;
            } else if (ViewUtils.isTouchInView(detectView, exampleText, rawX, rawY)) {
                return exampleText;
            } else if (ViewUtils.isTouchInView(detectView, guidanceText, rawX, rawY)) {
                return guidanceText;
            } else if (ViewUtils.isTouchInView(detectView, contactText, rawX, rawY)) {
                return contactText;
            } else {
                return itemView;
            }
        }
    }

    public static class PracticeViewHolder extends MyBaseViewHolder {
        /**
         * Shared by every practice row; together with the adapter position it identifies a player
         * in the helper.
         */
        public static final String TAG = "PracticeMainRecyclerViewHolder";

        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        public TextView guideTimeText;
        public LinearLayout backgroundLayout;
        public LinearLayout practiceLayout;
        public FrameLayout practiceVideoLayout;
        public LinearLayout controlLayout;
        public ImageView practiceButtonImage;
        public TextView guidanceText;
        public LinearLayout guidanceLayout;
        public TextView commentedText;
        public TextView recommendedText;

        public TextView commentText;
        public TextView recommendText;
        public TextView deleteText;

        private ImageView videoThumbImage;

        /**
         * Copied from the adapter on every bind and captured by the play button's listener.
         */
        private GSYVideoHelper smallVideoHelper;
        private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

        public PracticeViewHolder(Context context, View itemView) {
            super(itemView);
            upperLineView= itemView.findViewById(R.id.view_upper);
            lowerLineView = itemView.findViewById(R.id.view_lower);
            timelineText= (TextView) itemView.findViewById(R.id.text_timeline);
            commentedText= (TextView) itemView.findViewById(R.id.text_commented);
            recommendedText= (TextView) itemView.findViewById(R.id.text_recommended);
            guideTimeText = (TextView) itemView.findViewById(R.id.text_guide_time);
            backgroundLayout= (LinearLayout) itemView.findViewById(R.id.layout_background);
            practiceLayout= (LinearLayout) itemView.findViewById(R.id.layout_practice);
            guidanceLayout= (LinearLayout) itemView.findViewById(R.id.layout_guidance);
            controlLayout= (LinearLayout) itemView.findViewById(R.id.layout_control);
            practiceVideoLayout= (FrameLayout) itemView.findViewById(R.id.layout_practice_video);
            practiceButtonImage= (ImageView) itemView.findViewById(R.id.image_practice_button);
            guidanceText= (TextView) itemView.findViewById(R.id.text_guidance);

            commentText= (TextView) itemView.findViewById(R.id.text_comment);
            deleteText= (TextView) itemView.findViewById(R.id.text_delete);
            recommendText= (TextView) itemView.findViewById(R.id.text_recommend);

            // The thumbnail view is created in code, one per holder, and handed to the video
            // helper as the cover for this row's player.
            videoThumbImage = new ImageView(context);
        }

        public View getHitView(View detectView, int rawX, int rawY) {
            // The delete action can only be hit while shown; comment and recommend are tested on
            // their bounds alone, and any other touch maps to the whole row.
            if (deleteText.isShown() &&  ViewUtils.isTouchInView(detectView, deleteText, rawX, rawY)) {
                return deleteText;
            } else if (ViewUtils.isTouchInView(detectView, commentText, rawX, rawY)) {
                return commentText;
            } else if (ViewUtils.isTouchInView(detectView, recommendText, rawX, rawY)) {
                return recommendText;
            } else {
                return itemView;
            }
        }

        public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
            this.smallVideoHelper = smallVideoHelper;
            this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        }

        /**
         * Loads the thumbnail from the upload base plus the practice's thumb path with 10-pixel
         * rounded corners and no disk cache, registers the row with the helper under its position
         * and TAG, then wires the play button.
         */
        public void bindVideo(Context context, int position, final TeacherPractice modal) {
            videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String thumbUrl = CONST.url_upload + modal.getThumbUrl();
            com.bumptech.glide.request.RequestOptions roundedCorners = new com.bumptech.glide.request.RequestOptions().transform(new RoundedCorners(10));
            Glide.with(context)
                    .load(thumbUrl)
                    .centerCrop()
                    .apply(roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(videoThumbImage);
            // The helper keys players by position and TAG; the same pair is later set as the play
            // target, so they must match for this row to start.
            smallVideoHelper.addVideoPlayer(position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage);

            practiceButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放的位置
                    PlaybackState.instance().playPosition = position;
                    // The position and tag are stored both in the shared PlaybackState and in the
                    // helper before the list is refreshed.
                    PlaybackState.instance().playTag = TAG;
                    //小窗口
                    smallVideoHelper.setPlayPositionAndTag(position, TAG);

                    // Rebinds every row, so each one re-registers with the helper after the play
                    // target changes.
                    getRecyclerBaseAdapter().notifyDataSetChanged();

                    //增加title
                    gsySmallVideoHelperBuilder
                            .setVideoTitle(new StringBuilder("title ").append(position).toString())
                            .setUrl(CONST.url_upload + modal.getVideoUrl());
                    // Title and URL are set on the builder before startPlay; for example, position
                    // 4 gives the title "title 4".
                    smallVideoHelper.startPlay();
                }
            });
        }
    }
}
