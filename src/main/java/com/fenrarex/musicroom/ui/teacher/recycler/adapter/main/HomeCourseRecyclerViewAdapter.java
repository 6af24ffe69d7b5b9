/*
 * Shows a teacher's courses as an expandable list: each group row is a TeacherCourse from the
 * request's course list, and each child row is one of that course's lessons. Every count, id, view
 * type and bind reads the list afresh through the weakly held request. The caller must therefore
 * keep the request alive while the list is shown, or get() returns null. Groups flagged as class
 * data use a compact layout, bind only name, room and address, and never expand. Course groups
 * load an icon, show material, practice and guidance counts, and mirror the expand flags that the
 * expandable item manager writes into each holder.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.main;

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
import com.fenrarex.musicroom.network.teacher.KalleTeacherCourseRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;

import java.lang.ref.WeakReference;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class HomeCourseRecyclerViewAdapter extends AbstractExpandableItemAdapter<HomeCourseRecyclerViewAdapter.CourseViewHolder, HomeCourseRecyclerViewAdapter.LessonViewHolder> {
    private View.OnClickListener itemViewOnClickListener;
    private static final int CLAZZ_ITEM = 0;
    private static final int COURSE_ITEM = 1;
    /**
     * Held weakly so the adapter does not keep the host Context alive; Glide and getString calls
     * below use whatever get() returns at bind time.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * The adapter keeps no copy of the course list, so changes to the request's list show up on
     * the next count or bind, as long as the view is notified.
     */
    private WeakReference<KalleTeacherCourseRequest> requestWeakReference;
    private RecyclerViewExpandableItemManager expandableItemManager;
    private EventListener eventListener;
    private boolean hideClazz;
    public HomeCourseRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, KalleTeacherCourseRequest request) {
        this(context, expandableItemManager, request, false);
    }
    public HomeCourseRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, KalleTeacherCourseRequest request, boolean hideClazz) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        this.expandableItemManager = expandableItemManager;
        this.hideClazz = hideClazz;
        // Group and child ids come from each model's local id, so those ids should stay unique and
        // unchanged for the same course or lesson across rebinds.
        setHasStableIds(true);
    }
    @Override
    public int getGroupCount() {
        // A group count of zero leaves the list empty; no child methods are called then.
        return requestWeakReference.get().getCourseList().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return requestWeakReference.get().getCourseList().get(groupPosition).getLocalId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids use the lesson's own local id, separate from the group id of its course.
        return requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition).getLocalId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The isClazzData flag decides the row type, which then picks the layout in
        // onCreateGroupViewHolder and the bind path in onBindGroupViewHolder.
        if(requestWeakReference.get().getCourseList().get(groupPosition).isClazzData()) {
            return CLAZZ_ITEM;
        } else {
            return COURSE_ITEM;
        }
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // All lesson rows share one layout, so a single child view type is enough.
        return 0;
    }

    @Override
    public CourseViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Both layouts use CourseViewHolder; any field whose id is absent from the inflated layout
        // is left null by findViewById, so each bind path touches only the fields for its row
        // type.
        if (viewType == CLAZZ_ITEM) {
            itemView = inflater.inflate(R.layout.recycler_home_clazz, parent, false);
            return new CourseViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.recycler_home_course, parent, false);
            return new CourseViewHolder(itemView);
        }

    }
    @Override
    public LessonViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.recycler_home_course_lesson, parent, false);
        return new LessonViewHolder(itemView);
    }
    @Override
    public void onBindGroupViewHolder(CourseViewHolder holder, int groupPosition, int viewType) {
        // set text
        TeacherCourse course = requestWeakReference.get().getCourseList().get(groupPosition);
        // Class rows stop here and skip the icon, counts and expand-state handling, since they can
        // never expand.
        if(viewType == CLAZZ_ITEM) {
            holder.clazzNameText.setText(course.getClazzName());
            holder.clazzRoomText.setText(course.getRoom());
            holder.addressText.setText(course.getAddress());
            return;
        }

        // The icon path is appended to CONST.url_upload to form the full image address.
        if(!TextUtils.isEmpty(course.getSubjectIcon())) {
            Glide.with(contextWeakReference.get())
                    .load(CONST.url_upload + course.getSubjectIcon())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.placeholder_icon)
                    .into(holder.courseImage);
        } else {
            // Clearing the pending load and the drawable keeps a recycled holder from showing the
            // previous course's icon when this course has none.
            Glide.with(contextWeakReference.get()).clear(holder.courseImage);
            holder.courseImage.setImageDrawable(null);
        }

        holder.courseNameText.setText(course.getCourseName());

        // A count of zero hides the label; for example, 3 shows "3 项资料".
        if(course.getMaterialNum() == 0) {
            holder.materialText.setVisibility(View.GONE);
        } else {
            holder.materialText.setVisibility(View.VISIBLE);
            holder.materialText.setText(course.getMaterialNum() + " 项资料");
        }

        // Course rows reuse the class-row fields but always hide the class name, address and time
        // sections.
        holder.clazzNameLayout.setVisibility(View.GONE);
        holder.clazzAddressLayout.setVisibility(View.GONE);
        holder.clazzTimeLayout.setVisibility(View.GONE);
        // Practice and guidance counts are formatted through string resources, so their wording
        // lives in the resource file.
        holder.practiceCountText.setText(contextWeakReference.get().getString(R.string.xp, course.getPractice()));
        holder.guidanceCountText.setText(contextWeakReference.get().getString(R.string.indicator, course.getGuidance()));


        // set background resource (target view ID: container)
        final ExpandableItemState expandState = holder.getExpandState();
        int bgResId;
        // Background and indicator change only when the library has flagged the state as updated;
        // other rebinds leave them as they were.
        if (expandState.isUpdated()) {
            // The indicator animates only when the expanded state actually flipped, so a plain
            // rebind of an already expanded row snaps without animation.
            boolean animate = expandState.hasExpandedStateChanged();

            bgResId = expandState.isExpanded() ? R.drawable.bg_item_expanded_state : R.drawable.bg_item_normal_state;

            holder.container.setBackgroundResource(bgResId);
            holder.indicator.setExpandedState(expandState.isExpanded(), animate);
        }
    }

    @Override
    public void onBindChildViewHolder(LessonViewHolder holder, int groupPosition, int childPosition, int viewType) {
        TeacherCourse course = requestWeakReference.get().getCourseList().get(groupPosition);
        // set text
        TeacherLesson lesson = requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition);
        holder.lessonNameText.setText(lesson.getLessonName());
        holder.topicNameText.setText(lesson.getTopicName());
        holder.lessonStateText.setText(lesson.getLessonState());
        // RoundedCorners takes a radius in pixels, so lesson thumbnails get 5 px corners whether
        // they come from the server or the fallback drawable.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
        // A capture path is turned into its small-media form and appended to CONST.SERVER; without
        // one, the bundled music_game drawable is shown instead.
        if(!TextUtils.isEmpty(lesson.getCapture())) {
            Glide.with(contextWeakReference.get())
                    .load(CONST.SERVER + CONST.getSmallMediaUrl(lesson.getCapture()))
                    .centerCrop()
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.lessonImage);
        } else {
            Glide.with(contextWeakReference.get())
                    .load(R.drawable.music_game)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.lessonImage);
        }

        // Only the last lesson gets the bottom variant of the side line; with 4 lessons, child 3
        // gets sideline_add_bottom and children 0 to 2 get sideline_add.
        int drawable = childPosition >= course.getLessonList().size()-1 ? R.drawable.sideline_add_bottom :
                R.drawable.sideline_add;
        holder.container.setBackgroundResource(drawable);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CourseViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Class rows and disabled item views refuse both expanding and collapsing, whatever was
        // touched.
        if(isClazzItem(holder)) return false;
        if (!holder.itemView.isEnabled()) {
            return false;
        }

        final View containerView = holder.container;
        final View dragHandleView = holder.indicator;

        // Adding 0.5 before the int cast rounds a positive translation, so translationX 12.6
        // becomes 13; with left 16 and no translation, a touch at x 100 becomes 84 inside the
        // container.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        // Only a touch that falls on the indicator toggles the group; a touch elsewhere on the row
        // does not.
        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }
    /**
     * Any type that does not reduce to COURSE_ITEM counts as a class row, CLAZZ_ITEM included. For example,
     * 0x01000001 reduces to 1 and is treated as a course.
     */
    private static boolean isClazzItem(CourseViewHolder holder) {
        // drop the upper flag byte before comparing the view type
        return ((holder.getItemViewType() << 8) >> 8) != COURSE_ITEM;
    }
    /**
     * Holds the views of one lesson row; the attendance, practice and task text fields are looked
     * up but not filled by onBindChildViewHolder.
     */
    public static class LessonViewHolder extends MyBaseViewHolder {
        public ImageView lessonImage;
        public TextView lessonNameText;
        public TextView topicNameText;
        public TextView lessonStateText;
        public LinearLayout attendLayout;
        public LinearLayout practiceLayout;
        public TextView attendanceText;
        public TextView practiceStateText;
        public TextView prepareText;
        public TextView lectureText;
        public TextView exampleText;

        public LessonViewHolder(View itemView) {
            super(itemView);
            lessonImage = itemView.findViewById(R.id.lesson_image);
            lessonNameText = itemView.findViewById(R.id.lesson_name);
            topicNameText = itemView.findViewById(R.id.topic_name);
            lessonStateText = itemView.findViewById(R.id.lesson_state);
            attendLayout = itemView.findViewById(R.id.attendance_layout);
            practiceLayout = itemView.findViewById(R.id.practice_layout);
            attendanceText = itemView.findViewById(R.id.attendance_text);
            practiceStateText = itemView.findViewById(R.id.practice_text);
            prepareText = itemView.findViewById(R.id.prepare_task_text);
            lectureText = itemView.findViewById(R.id.lecture_text);
            exampleText = itemView.findViewById(R.id.example_text);
        }
        /**
         * The three task texts are tested in a fixed order and the first that contains the touch
         * wins; a touch on none of them falls back to the whole row.
         */
        public View getHitView(View view, final int x, final int y) {

            if(ViewUtils.isTouchInView(view, this.prepareText, x, y)) {
                return this.prepareText;
            } else if(ViewUtils.isTouchInView(view, this.lectureText, x, y)) {
                return this.lectureText;
            } else if(ViewUtils.isTouchInView(view, this.exampleText, x, y)) {
                return this.exampleText;
            } else
                return this.itemView;
        }
    }
    /**
     * One holder type serves both class and course groups; which fields are filled depends on the
     * view type passed to onBindGroupViewHolder.
     */
    public static class CourseViewHolder extends MyBaseViewHolder {
        public ImageView courseImage;
        public ExpandableItemIndicator indicator;
        public TextView courseNameText;
        public LinearLayout clazzNameLayout;
        public LinearLayout clazzAddressLayout;
        public LinearLayout clazzTimeLayout;
        public TextView clazzNameText;
        public TextView clazzRoomText;
        public TextView addressText;
        public TextView clazzTimeText;
        public TextView progressText;
        public TextView exampleText;
        public TextView feedbackText;
        public TextView materialText;
        public TextView practiceCountText;
        public TextView guidanceCountText;
        public CourseViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.expand_indicator);
            courseImage = itemView.findViewById(R.id.course_image);
            clazzNameLayout = itemView.findViewById(R.id.clazz_name_layout);
            clazzAddressLayout = itemView.findViewById(R.id.address_layout);
            clazzTimeLayout = itemView.findViewById(R.id.clazz_time_layout);
            courseNameText = itemView.findViewById(R.id.course_title);
            clazzNameText = itemView.findViewById(R.id.clazz_name);
            clazzRoomText = itemView.findViewById(R.id.clazz_room);
            addressText = itemView.findViewById(R.id.address_text);
            clazzTimeText = itemView.findViewById(R.id.clazz_time_text);
            progressText = itemView.findViewById(R.id.progress_text);
            exampleText = itemView.findViewById(R.id.example_text);
            feedbackText = itemView.findViewById(R.id.feedback_text);
            materialText = itemView.findViewById(R.id.material_text);
            practiceCountText = itemView.findViewById(R.id.practice_count_text);
            guidanceCountText = itemView.findViewById(R.id.guidance_count_text);

        }
        /**
         * The indicator is tested first, so a touch on it is reported as the indicator even if
         * another tested view overlaps it; otherwise the whole row is returned.
         */
        public View getHitView(View view, final int x, final int y) {
            if(ViewUtils.isTouchInView(view, this.indicator, x, y)) {
                return this.indicator;
            } else if(ViewUtils.isTouchInView(view, this.exampleText, x, y)) {
                return this.exampleText;
            } else if(ViewUtils.isTouchInView(view, this.feedbackText, x, y)) {
                return this.feedbackText;
            } else if(ViewUtils.isTouchInView(view, this.materialText, x, y)) {
                return this.materialText;
            }
            return this.itemView;
        }
    }
    public interface EventListener {
        void onItemViewClicked(View v, int lessonId, int position, boolean pinned);
    }
    /**
     * Every group and child layout is expected to have a FrameLayout with id container, which
     * receives the background drawables set during binding.
     */
    public abstract static class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout container;
        /**
         * Each holder carries its own state object; the library writes flags through
         * setExpandStateFlags before a bind, and onBindGroupViewHolder reads them back through
         * getExpandState.
         */
        private final ExpandableItemState expandState = new ExpandableItemState();
        public MyBaseViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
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
}
