/*
 * An expandable two-level list for a student's home screen: each group is a course or a class
 * header, and each child is one lesson of that course. Every count, id and bind reads the course
 * list live from the weakly held request object, so the adapter keeps no copy and the request must
 * stay reachable while the list is shown. Group view type picks between the class-header layout
 * and the course layout. Class headers can never expand. A course expands or collapses only when
 * the touch lands on its indicator, and the library's expand-state flags drive the course
 * background and indicator animation.
 */
package com.fenrarex.musicroom.ui.student.adapter.home;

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
import com.fenrarex.musicroom.network.student.KalleStudentCourseRequest;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;

import java.lang.ref.WeakReference;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class HomeStudentLessonRecyclerViewAdapter extends AbstractExpandableItemAdapter<HomeStudentLessonRecyclerViewAdapter.CourseViewHolder, HomeStudentLessonRecyclerViewAdapter.LessonViewHolder> {

    /**
     * Group view types: `CLAZZ_ITEM` uses the header layout and `COURSE_ITEM` uses the course
     * layout. Any value other than `COURSE_ITEM` is treated as a class item by `isClazzItem`.
     */
    private static final int CLAZZ_ITEM = 0;
    private static final int COURSE_ITEM = 1;

    private WeakReference<Context> contextWeakReference;
    /**
     * The request owns the course and lesson data. Holding it weakly means every accessor depends
     * on it still being reachable.
     */
    private WeakReference<KalleStudentCourseRequest> requestWeakReference;
    private RecyclerViewExpandableItemManager expandableItemManager;

    private boolean hideClazz;
    private EventListener eventListener;
    private View.OnClickListener itemViewOnClickListener;

    public HomeStudentLessonRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, KalleStudentCourseRequest request) {
        // This overload delegates with `hideClazz` set to false.
        this(context, expandableItemManager, request,false);
    }

    public HomeStudentLessonRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, KalleStudentCourseRequest request, boolean hideClazz) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        this.expandableItemManager = expandableItemManager;
        this.hideClazz = hideClazz;
        // Stable ids are turned on, so `getGroupId` and `getChildId` must give distinct, lasting
        // ids from each item's local id.
        setHasStableIds(true);
    }

    public interface EventListener {
        void onItemViewClicked(View v, int groupPosition, int childPosition, boolean preview);
    }

    /**
     * This holder stores the expand-state flags that the expandable item manager sets on it, and
     * exposes them as an `ExpandableItemState` for binding.
     */
    public abstract static class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        private final ExpandableItemState expandState = new ExpandableItemState();

        public FrameLayout container;

        public MyBaseViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
        }

        @Override
        public int getExpandStateFlags() {
            return expandState.getFlags();
        }

        @Override
        public void setExpandStateFlags(int flags) {
            expandState.setFlags(flags);
        }

        public ExpandableItemState getExpandState() {
            return expandState;
        }
    }

    public static class CourseViewHolder extends MyBaseViewHolder {
        public LinearLayout clazzNameLayout;
        public TextView clazzNameText;
        public TextView clazzRoomText;
        public LinearLayout clazzAddressLayout;
        public TextView addressText;
        public LinearLayout clazzTimeLayout;
        public TextView clazzTimeText;

        public TextView guidanceCountText;
        public TextView exampleText;
        public TextView practiceCountText;
        public TextView progressText;

        public ExpandableItemIndicator indicator;

        public ImageView courseImage;
        public TextView courseNameText;

        public CourseViewHolder(View v) {
            super(v);
            indicator = v.findViewById(R.id.indicator);
            courseImage = v.findViewById(R.id.course_image);
            clazzNameLayout = v.findViewById(R.id.clazz_name_layout);
            clazzAddressLayout = v.findViewById(R.id.clazz_address_layout);
            clazzTimeLayout = v.findViewById(R.id.clazz_time_layout);
            courseNameText = v.findViewById(R.id.course_name_text);
            clazzNameText = v.findViewById(R.id.clazz_name_text);
            clazzRoomText = v.findViewById(R.id.clazz_room_text);
            addressText = v.findViewById(R.id.address_text);
            clazzTimeText = v.findViewById(R.id.clazz_time_text);
            progressText = v.findViewById(R.id.progress_text);
            exampleText = v.findViewById(R.id.example_text);
            practiceCountText =  v.findViewById(R.id.practice_count_text);
            guidanceCountText =  v.findViewById(R.id.guidance_count_text);
        }

        /**
         * The indicator is checked first, so a touch on it wins over the example text. A layout
         * without `example_text` leaves that field null, and the check then falls through to the
         * whole row.
         */
        public View getHitView(View container, int x, int y) {
            if (ViewUtils.isTouchInView(container, indicator, x, y)) {
                return indicator;
            } else {
                if (null != exampleText && ViewUtils.isTouchInView(container, exampleText, x, y)) {
                    return exampleText;
                }
                return itemView;
            }
        }
    }

    public static class LessonViewHolder extends MyBaseViewHolder {
        public ImageView lessonImage;
        public TextView lessonNameText;

        public TextView topicNameText;
        public TextView lessonStateText;
        public TextView previewText;
        public TextView reviewText;
        public TextView practiceText;
        public TextView reviewTipsText;
        public TextView practiveTipsText;

        public LinearLayout attendLayout;
        public TextView attendanceText;
        public LinearLayout practiceLayout;
        public TextView practiceStateText;

        public LessonViewHolder(View v) {
            super(v);
            lessonImage = v.findViewById(R.id.lesson_image);
            lessonNameText = v.findViewById(R.id.lesson_name_text);
            topicNameText = v.findViewById(R.id.topic_name_text);
            lessonStateText = v.findViewById(R.id.lesson_state_text);
            previewText = v.findViewById(R.id.preview_text);
            reviewText = v.findViewById(R.id.review_text);
            practiceText = v.findViewById(R.id.practice_text);
            reviewTipsText = v.findViewById(R.id.review_tips_text);
            practiveTipsText = v.findViewById(R.id.practive_tips_text);

            attendLayout = v.findViewById(R.id.attend_layout);
            practiceLayout = v.findViewById(R.id.practice_layout);
            attendanceText = v.findViewById(R.id.attendance_text);
            practiceStateText = v.findViewById(R.id.practice_state_text);
        }

        /**
         * The three action labels are tested in order: preview, review, practice. A touch outside
         * all of them maps to the whole row.
         */
        public View getHitView(View container, int x, int y) {
            if (ViewUtils.isTouchInView(container, previewText, x, y)) {
                return previewText;
            } else if (ViewUtils.isTouchInView(container, reviewText, x, y)) {
                return reviewText;
            } else if (ViewUtils.isTouchInView(container, practiceText, x, y)) {
                return practiceText;
            }
            return itemView;
        }
    }

    @Override
    public CourseViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        // Both branches build the same holder class, and the header layout may lack some of its
        // views, so the matching lookups stay null. Any view type other than `CLAZZ_ITEM` gets the
        // course layout.
        switch (viewType) {
            case CLAZZ_ITEM:
                v = inflater.inflate(R.layout.view_header_home_student_lesson, parent, false);
                return new CourseViewHolder(v);
            default:
                v = inflater.inflate(R.layout.view_group_home_student_lesson, parent, false);
                return new CourseViewHolder(v);
        }
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // A course flagged as class data becomes a header row. The type is read again from the
        // live list for each position.
        StudentCourse group = requestWeakReference.get().getCourseList().get(groupPosition);
        if (group.isClazzData()) {
            return CLAZZ_ITEM;
        } else {
            return COURSE_ITEM;
        }
    }

    @Override
    public LessonViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.view_item_home_student_lesson, parent, false);
        LessonViewHolder lessonViewHolder = new LessonViewHolder(v);
        return lessonViewHolder;
    }

    @Override
    public void onBindGroupViewHolder(CourseViewHolder holder, int groupPosition, int viewType) {
        StudentCourse course = requestWeakReference.get().getCourseList().get(groupPosition);
        // A class header binds only its name, room and address. Course-specific views are left
        // unchanged.
        if (viewType == CLAZZ_ITEM) {
            holder.clazzNameText.setText(course.getClazzName());
            holder.clazzRoomText.setText(course.getRoom());
            holder.addressText.setText(course.getAddress());
        } else {

            // The icon URL is built from the upload base plus the icon path and bypasses the disk
            // cache.
            if(!TextUtils.isEmpty(course.getSubjectIcon())) {
                Glide.with(contextWeakReference.get())
                        .load(CONST.url_upload + course.getSubjectIcon())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.def_home_yq)
                        .into(holder.courseImage);
            } else {
                // Clearing cancels any load still pending for a recycled view, so a late image
                // from an earlier course cannot replace the default icon.
                Glide.with(contextWeakReference.get()).clear(holder.courseImage);
                holder.courseImage.setImageResource(R.drawable.def_home_yq);
            }
            holder.courseNameText.setText(course.getCourseName());
            // These three class rows are hidden on every course bind, so a recycled course view
            // always shows them hidden.
            holder.clazzNameLayout.setVisibility(View.GONE);
            holder.clazzAddressLayout.setVisibility(View.GONE);
            holder.clazzTimeLayout.setVisibility(View.GONE);
            holder.practiceCountText.setText(contextWeakReference.get().getString(R.string.practice_count,course.getPractice()));
            holder.guidanceCountText.setText(contextWeakReference.get().getString(R.string.guidance_count,course.getGuidance()));

            final ExpandableItemState expandStateObj = holder.getExpandState();

            // Background and indicator are only updated when isUpdated() returns true.
            if (expandStateObj.isUpdated()) {
                // The indicator animates only when the expanded state actually flipped. A plain
                // rebind sets it without animation.
                final boolean animate = expandStateObj.hasExpandedStateChanged();
                final boolean isExpanded = expandStateObj.isExpanded();
                // An expanded course uses a different background selector, which sets its bottom
                // apart from the lessons listed under it.
                int drawable_id = isExpanded ?  R.drawable.selector_home_index_back_yy_first : R.drawable.selector_home_index_back_yy;
                holder.container.setBackgroundResource(drawable_id);
                holder.indicator.setExpandedState(expandStateObj.isExpanded(), animate);
            }

        }
    }

    @Override
    public void onBindChildViewHolder(LessonViewHolder holder, int groupPosition, int childPosition, int viewType) {
        StudentCourse course = requestWeakReference.get().getCourseList().get(groupPosition);
        StudentLesson lesson = course.getLessonList().get(childPosition);
        holder.lessonNameText.setText(lesson.getLessonName());
        holder.topicNameText.setText(lesson.getTopicName());
        // The lesson state is compared case-insensitively with the name of the attended-lesson
        // constant. An attended lesson shows the review and practice actions, and preview stays
        // hidden in both branches.
        if (CONST.LessonStateType.上课.toString().equalsIgnoreCase(lesson.getLessonState())) {
            holder.lessonStateText.setText(lesson.getLessonState());

            holder.previewText.setVisibility(View.GONE);
            holder.reviewText.setVisibility(View.VISIBLE);
            holder.reviewText.setEnabled(true);
            holder.practiceText.setVisibility(View.VISIBLE);
            holder.reviewTipsText.setVisibility(View.VISIBLE);
            holder.practiveTipsText.setVisibility(View.VISIBLE);

            // A tip is hidden when its text is empty or null, even though its view was made
            // visible just before.
            if (TextUtils.isEmpty(lesson.getReviewTips())) {
                holder.reviewTipsText.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(lesson.getPracticeTips())) {
                holder.practiveTipsText.setVisibility(View.GONE);
            }
            holder.reviewTipsText.setText(lesson.getReviewTips());
            holder.practiveTipsText.setText(lesson.getPracticeTips());
        } else {
            // A lesson that is not attended shows a fixed pending label, and all actions and tips
            // are hidden. Review is also disabled, so it cannot react while hidden.
            holder.lessonStateText.setText("待上课");
            holder.previewText.setVisibility(View.GONE);
            holder.reviewText.setVisibility(View.GONE);
            holder.reviewText.setEnabled(false);
            holder.practiceText.setVisibility(View.GONE);
            holder.reviewTipsText.setVisibility(View.GONE);
            holder.practiveTipsText.setVisibility(View.GONE);
        }

        // Both image branches apply a 5px corner rounding so that thumbnails and the default image
        // look the same.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
        if (!TextUtils.isEmpty(lesson.getCapture())) {
            Glide.with(contextWeakReference.get())
                    .load(CONST.SERVER + CONST.getSmallMediaUrl(lesson.getCapture()))
                    .centerCrop()
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.lessonImage);
        } else {
            Glide.with(contextWeakReference.get())
                    .load(R.drawable.def_home_kk)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.lessonImage);
        }
        // With 4 lessons, child 3 is the last one and gets the closing background, which ends the
        // group's card.
        final boolean isLastItem = (childPosition >= course.getLessonList().size()-1);
        int drawable_id = isLastItem ?  R.drawable.selector_home_index_back_bb_last : R.drawable.selector_home_index_back_bb;

        holder.container.setBackgroundResource(drawable_id);
    }


    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CourseViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Class headers never expand. The checks below also refuse when the row is disabled.
        if (isClazzItem(holder)) {
            return false;
        }

        if(!holder.itemView.isEnabled()){
            return false;
        }

        final View container = holder.container;
        final View indicator = holder.indicator;
        // The touch point is moved into the container's coordinates, counting its left/top and its
        // translation rounded to pixels. With left 16, translationX 3.6 and touch x 50,
        // `containerX` is 16 + 4 = 20, so the indicator is tested at x 30.
        final int containerX = container.getLeft() + (int) (container.getTranslationX() + 0.5f);
        final int containerY = container.getTop() + (int) (container.getTranslationY() + 0.5f);

        return ViewUtils.hitTest(indicator, x - containerX, y - containerY);
    }

    private static boolean isClazzItem(CourseViewHolder holder) {
        // The left then arithmetic right shift by 8 clears the top 8 bits of the view type and
        // sign-extends from bit 23. For example, 0x80000001 becomes 0x00000001, which is
        // `COURSE_ITEM`.
        int groupType = holder.getItemViewType() << 8 >> 8;
        return groupType != COURSE_ITEM;
    }

    @Override
    public int getGroupCount() {
        // The group count is the live size of the request's course list.
        return requestWeakReference.get().getCourseList().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A course's child count is the size of its lesson list, read at call time.
        return requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids come from each course's local id. They must stay unique across groups for the
        // stable ids turned on in the constructor.
        return requestWeakReference.get().getCourseList().get(groupPosition).getLocalId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from each lesson's local id, which must be unique for stable ids.
        return requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition).getLocalId();
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // All lessons use one layout, so the child view type is always 0.
        return 0;
    }

}
