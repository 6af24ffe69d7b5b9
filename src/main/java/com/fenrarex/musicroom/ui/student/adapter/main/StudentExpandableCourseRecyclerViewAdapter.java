/*
 * Shows a student's courses as expandable groups, with each course's lessons as children. The
 * adapter keeps no copy of the data: every count, id and bind reads the course list of a
 * KalleStudentClazzRequest, and only a weak reference to that request is held, so the request must
 * stay reachable while the adapter is in use. A course row shows the subject icon, name, optional
 * class details and practice and guidance counts. A course row expands or collapses only when the
 * tap lands on its indicator. A lesson row switches its labels and sections on whether the lesson
 * state matches the in-class state constant.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.student.KalleStudentClazzRequest;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;

import java.lang.ref.WeakReference;

import n7.a_2;
import n7.b_2;

public class StudentExpandableCourseRecyclerViewAdapter extends b_2<StudentExpandableCourseRecyclerViewAdapter.CourseViewHolder, StudentExpandableCourseRecyclerViewAdapter.LessonViewHolder> {
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Binding calls get() on this reference and uses the result directly, so the context must
     * outlive every bind.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Group and child counts, ids and bound data are all read through this reference on each call.
     * The course list must not change without a matching notify call.
     */
    private WeakReference<KalleStudentClazzRequest> requestWeakReference;
    private View.OnClickListener itemViewOnClickListener;
    private EventListener eventListener;

    /**
     * When true, course rows hide the class name, address and time sections. It is fixed in the
     * constructor.
     */
    private boolean hideClazz;

    /**
     * Shared holder base. It finds the card container and keeps one state object per holder, whose
     * field a backs getExpandStateFlags and setExpandStateFlags.
     */
    public static abstract class MyBaseViewHolder extends a_2 implements m7.c_2 {
        public FrameLayout container;
        private final m7.b_2 expandState = new m7.b_2();

        public MyBaseViewHolder(View v) {
            super(v);
            // onCheckCanExpandOrCollapseGroup uses the container's position to shift touch
            // coordinates into the card's own frame.
            container = (FrameLayout) v.findViewById(R.id.container);
        }

        @Override
        public int getExpandStateFlags() {
            return expandState.a;
        }

        @Override
        public void setExpandStateFlags(int flags) {
            expandState.a = flags;
        }

        public m7.b_2 getExpandState() {
            return expandState;
        }
    }

    public interface EventListener {
        void onItemViewClicked(View v, int ngp, int nchp, boolean pin);
    }

    public static class CourseViewHolder extends MyBaseViewHolder {
        public ImageView courseImage;
        public LinearLayout clazzNameLayout;
        public LinearLayout clazzAddressLayout;
        public LinearLayout clazzTimeLayout;
        public TextView courseNameText;
        public TextView clazzNameText;
        public TextView addressText;
        public TextView clazzTimeText;
        public TextView progressText;
        public TextView practiceCountText;
        public TextView guidanceCountText;
        public ExpandableItemIndicator indicator;

        public CourseViewHolder(View v) {
            super(v);
            this.indicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
            this.courseImage = (ImageView) v.findViewById(R.id.course_image);
            this.clazzNameLayout = (LinearLayout) v.findViewById(R.id.layout_clazz_name);
            this.clazzAddressLayout = (LinearLayout) v.findViewById(R.id.layout_clazz_address);
            this.clazzTimeLayout = (LinearLayout) v.findViewById(R.id.layout_clazz_time);
            this.courseNameText = (TextView) v.findViewById(R.id.course_name);
            this.clazzNameText = (TextView) v.findViewById(R.id.clazz_name);
            this.addressText = (TextView) v.findViewById(R.id.address);
            this.clazzTimeText = (TextView) v.findViewById(R.id.clazz_time);
            this.progressText = (TextView) v.findViewById(R.id.progress);
            this.practiceCountText = (TextView) v.findViewById(R.id.practice_count);
            this.guidanceCountText = (TextView) v.findViewById(R.id.guidance_count);
        }

        /**
         * Returns the indicator when (x, y) falls inside it, as judged by ViewUtils.isTouchInView,
         * and otherwise the whole row. This lets a caller tell an indicator tap from a row tap.
         */
        public View getHitView(View itemView, int x, int y) {
            View touchView = indicator;
            if (ViewUtils.isTouchInView(itemView, touchView, x, y)) {
                return touchView;
            }
            return this.itemView;
        }

    }

    public static class LessonViewHolder extends MyBaseViewHolder {
        public ImageView lessonImage;
        public TextView lessonNameText;
        public TextView topicNameText;
        public TextView lessonStateText;
        public LinearLayout attendLayout;
        public LinearLayout practiceLayout;
        public TextView attendanceText;
        public TextView practiceStateText;
        public TextView reviewText;
        public TextView recordText;

        public LessonViewHolder(View v) {
            super(v);
            this.lessonImage = (ImageView) v.findViewById(R.id.lesson_image);
            this.lessonNameText = (TextView) v.findViewById(R.id.lesson_name);
            this.topicNameText = (TextView) v.findViewById(R.id.topic_name);
            this.lessonStateText = (TextView) v.findViewById(R.id.lesson_state);
            this.attendLayout = (LinearLayout) v.findViewById(R.id.layout_attendance);
            this.practiceLayout = (LinearLayout) v.findViewById(R.id.layout_practice);
            this.attendanceText = (TextView) v.findViewById(R.id.attendance);
            this.practiceStateText = (TextView) v.findViewById(R.id.practice_state);
            this.reviewText = (TextView) v.findViewById(R.id.review);
            this.recordText = (TextView) v.findViewById(R.id.record);
        }

        /**
         * Checks the review label first, then the record label, and otherwise returns the row
         * itself. If the two labels overlap, the review label wins.
         */
        public View getHitView(View itemView, int x, int y) {
            View touchView;
            touchView = reviewText;
            if (ViewUtils.isTouchInView(itemView, touchView, x, y)) {
                return touchView;
            }
            touchView = recordText;
            if (ViewUtils.isTouchInView(itemView, touchView, x, y)) {
                return touchView;
            }
            return this.itemView;
        }

    }

    /**
     * Class details are shown by default.
     */
    public StudentExpandableCourseRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager eim, KalleStudentClazzRequest req) {
        this(context, eim, req, false);
    }

    public StudentExpandableCourseRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager eim, KalleStudentClazzRequest req, boolean hideClazz) {
        contextWeakReference = new WeakReference<Context>(context);
        this.requestWeakReference = new WeakReference<>(req);
        this.expandableItemManager = eim;
        this.hideClazz = hideClazz;
        // With stable ids, RecyclerView matches rows across updates by the local ids from
        // getGroupId and getChildId. Those ids must therefore be unique among groups and among the
        // children of a group.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return this.requestWeakReference.get().getCourseList().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return this.requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.requestWeakReference.get().getCourseList().get(groupPosition).getLocalId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition).getLocalId();
    }

    /**
     * Groups and children each use a single view type, so each has one layout.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public CourseViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        int expandableLayout = R.layout.student_card_item_course;
        View view = LayoutInflater.from(parent.getContext()).inflate(expandableLayout, parent, false);

        CourseViewHolder holder = new CourseViewHolder(view);
        return holder;
    }

    @Override
    public LessonViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        int expandableLayout = R.layout.student_card_item_lesson;
        View view = LayoutInflater.from(parent.getContext()).inflate(expandableLayout, parent, false);

        LessonViewHolder holder = new LessonViewHolder(view);
        return holder;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CourseViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        if (!holder.itemView.isEnabled()) {
            return false;
        }

        final View containerView = holder.container;
        final View dragHandleView = holder.indicator;

        // Touch coordinates are relative to the row, but the indicator sits inside the container.
        // The container's left and top plus its translation, rounded by adding 0.5 and truncating,
        // are therefore subtracted. Example: left 16 and translationX 3.6 give an offset of 16 + 4
        // = 20, so a touch at x 50 is tested at 30.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public void onBindGroupViewHolder(CourseViewHolder holder, int groupPosition, int viewType) {

        StudentCourse course = requestWeakReference.get().getCourseList().get(groupPosition);

        // The icon path is appended to CONST.url_upload. Glide loads it without writing to the
        // disk cache and shows the placeholder while loading.
        if (!TextUtils.isEmpty(course.getSubjectIcon())) {
            Glide.with(contextWeakReference.get())
                    .load(CONST.url_upload + course.getSubjectIcon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_title_setting)
                    .into(holder.courseImage);
        } else {
            // With no icon, loading a null model still replaces the image a recycled holder showed
            // before with the placeholder.
            Glide.with(contextWeakReference.get())
                    .load((String) null)
                    .placeholder(R.drawable.ic_title_setting)
                    .into(holder.courseImage);
        }
        holder.courseNameText.setText(course.getCourseName());

        // Both branches set visibility explicitly because holders are reused. Dropping one branch
        // would carry the previous row's visibility into this row.
        if (hideClazz) {
            holder.clazzNameLayout.setVisibility(View.GONE);
            holder.clazzAddressLayout.setVisibility(View.GONE);
            holder.clazzTimeLayout.setVisibility(View.GONE);
        } else {
            holder.clazzNameLayout.setVisibility(View.VISIBLE);
            holder.clazzAddressLayout.setVisibility(View.VISIBLE);
            holder.clazzTimeLayout.setVisibility(View.VISIBLE);
            holder.clazzNameText.setText(course.getClazzName());
            holder.addressText.setText(course.getAddress());
        }

        // Counts are formatted into string resources; for example, a practice count of 3 is
        // inserted into student_course_practice.
        holder.practiceCountText.setText(contextWeakReference.get().getString(R.string.student_course_practice, course.getPractice()));
        holder.guidanceCountText.setText(contextWeakReference.get().getString(R.string.student_course_guidance, course.getGuidance()));

        // set expand state
        final m7.b_2 expandState = holder.getExpandState();
        // The indicator is updated from the holder's state object only when this guard passes.
        // Otherwise it keeps whatever it showed last.
        if (expandState.c()) {
            final boolean isExpanded;
            final boolean isAnimating;
            isExpanded = expandState.a();
            isAnimating = expandState.b();
            holder.indicator.setExpandedState(isAnimating, isExpanded);

        }
    }

    @Override
    public void onBindChildViewHolder(LessonViewHolder holder, int groupPosition, int childPosition, int viewType) {

        Context context = contextWeakReference.get();
        StudentCourse course = requestWeakReference.get().getCourseList().get(groupPosition);
        // The lesson is picked by group position, then child position, from the same course list.
        StudentLesson lesson = requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition);

        holder.lessonNameText.setText(lesson.getLessonName());
        holder.topicNameText.setText(lesson.getTopicName());
        holder.lessonStateText.setText(lesson.getLessonState());
        // An attendance of 0 shows the absent label; any other value shows the attended label.
        holder.attendanceText.setText(lesson.getAttendance() == 0 ? "缺勤" : "到课");
        holder.practiceStateText.setText(context.getString(R.string.student_course_practice, lesson.getPractice()));

        // The lesson state is compared case-insensitively with the name of the in-class enum
        // constant. A match shows the review label and the record button. Anything else, including
        // a null state, shows the preview label and hides the record button.
        if (!CONST.LessonStateType.上课.toString().equalsIgnoreCase(lesson.getLessonState())) {
            holder.reviewText.setText("预习");
            holder.recordText.setVisibility(View.GONE);
        } else {
            holder.reviewText.setText("复习");
            holder.recordText.setVisibility(View.VISIBLE);
        }

        // The practice and attendance sections use the same test, so they appear only for lessons
        // in the in-class state.
        holder.practiceLayout.setVisibility(CONST.LessonStateType.上课.toString().equalsIgnoreCase(lesson.getLessonState()) ? View.VISIBLE : View.GONE);
        holder.attendLayout.setVisibility(CONST.LessonStateType.上课.toString().equalsIgnoreCase(lesson.getLessonState()) ? View.VISIBLE : View.GONE);
    }

}
