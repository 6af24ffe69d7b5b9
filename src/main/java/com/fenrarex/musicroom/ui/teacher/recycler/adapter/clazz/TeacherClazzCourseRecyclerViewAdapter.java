/*
 * Shows a teacher's courses as an expandable list, built on the adapter base n7.b_2. Each group is
 * a course taken from the request's course list, and each child is one of that course's lessons.
 * Groups come in two kinds chosen by isClazzData. The class kind shows class name, room and
 * address and never expands. The course kind shows an icon, counts and an expand indicator, and
 * expands only when a touch lands on that indicator. Each holder keeps its own expand flags, which
 * the bind step reads to pick the container background and the indicator state. Group and child
 * ids come from local ids, and stable ids are on.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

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
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;

import java.lang.ref.WeakReference;

import n7.b_2;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeacherClazzCourseRecyclerViewAdapter extends b_2<TeacherClazzCourseRecyclerViewAdapter.CourseViewHolder, TeacherClazzCourseRecyclerViewAdapter.LessonViewHolder> {
    /**
     * Group view type for class entries. It also selects the teacher_clazz_course_item_t layout.
     */
    private final static int CLAZZ_ITEM = 0;
    /**
     * Group view type for course entries, which use the teacher_clazz_course_item_p layout and are
     * the only groups that can expand.
     */
    private final static int COURSE_ITEM = 1;

    public interface EventListener{
        public void onItemViewClicked(View v, int groupPosition , int childPosition, boolean child);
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
        public TextView prepareText;
        public TextView lectureText;

        public LessonViewHolder(View parent){
            super(parent);
            this.lessonImage = (ImageView) parent.findViewById(R.id.img_lesson);
            this.lessonNameText = (TextView) parent.findViewById(R.id.tv_lesson_name);
            this.topicNameText = (TextView) parent.findViewById(R.id.tv_topic_name);
            this.lessonStateText = (TextView) parent.findViewById(R.id.tv_lesson_state);
            this.attendLayout = (LinearLayout) parent.findViewById(R.id.llayout_attend);
            this.practiceLayout = (LinearLayout) parent.findViewById(R.id.llayout_practice);
            this.attendanceText = (TextView) parent.findViewById(R.id.tv_attendance);
            this.practiceStateText = (TextView) parent.findViewById(R.id.tv_practice_state);
            this.prepareText = (TextView) parent.findViewById(R.id.tv_prepare);
            this.lectureText = (TextView) parent.findViewById(R.id.tv_lecture);
        }

        /**
         * Checks the prepare text before the lecture text, so the prepare text wins where the two
         * overlap. A touch on neither returns the whole row.
         */
        public View getHitView(View parent, int x, int y){
            if(ViewUtils.isTouchInView(parent, this.prepareText, x, y)){
                return this.prepareText;
            }else if(ViewUtils.isTouchInView(parent, this.lectureText, x, y)){
                return this.lectureText;
            }
            return this.itemView;
        }
    }

    public static class CourseViewHolder extends MyBaseViewHolder {
        public ExpandableItemIndicator indicator;
        public ImageView courseImage;
        public LinearLayout clazzNameLayout;
        public LinearLayout clazzAddressLayout;
        public LinearLayout clazzTimeLayout;

        public TextView courseNameText;
        public TextView clazzNameText;
        public TextView clazzRoomText;
        public TextView addressText;
        public TextView exampleText;
        public TextView clazzTimeText;
        public TextView progressText;
        public TextView practiceCountText;
        public TextView guidanceCountText;

        public CourseViewHolder(View parent){
            super(parent);
            this.indicator = (ExpandableItemIndicator) parent.findViewById(R.id.indicator);
            this.courseImage = (ImageView) parent.findViewById(R.id.img_course);
            this.clazzNameLayout = (LinearLayout) parent.findViewById(R.id.llayout_clazz_name);
            this.clazzAddressLayout = (LinearLayout) parent.findViewById(R.id.llayout_clazz_address);
            this.clazzTimeLayout = (LinearLayout) parent.findViewById(R.id.llayout_clazz_time);
            this.courseNameText = (TextView) parent.findViewById(R.id.tv_course_name);
            this.clazzNameText = (TextView) parent.findViewById(R.id.tv_clazz_name);
            this.clazzRoomText = (TextView) parent.findViewById(R.id.tv_clazz_room);
            this.addressText = (TextView) parent.findViewById(R.id.tv_address);
            this.exampleText = (TextView) parent.findViewById(R.id.tv_example);
            this.clazzTimeText = (TextView) parent.findViewById(R.id.tv_clazz_time);
            this.progressText = (TextView) parent.findViewById(R.id.tv_progress);
            this.practiceCountText = (TextView) parent.findViewById(R.id.tv_practice_count);
            this.guidanceCountText = (TextView) parent.findViewById(R.id.tv_guidance_count);
        }

        /**
         * The class and course layouts share this holder, so a view missing from the inflated
         * layout stays null. exampleText is checked for null before it is hit-tested; the
         * indicator is hit-tested first, so it wins over the example text.
         */
        public View getHitView(View parent, int x , int y){
            if(ViewUtils.isTouchInView(parent,this.indicator,x,y)){
                return this.indicator;
            }else if(this.exampleText != null && ViewUtils.isTouchInView(parent,this.exampleText,x,y)){
                return this.exampleText;
            }
            return this.itemView;
        }
    }

    public static abstract class MyBaseViewHolder extends n7.a_2 implements m7.c_2{
        public FrameLayout container;
        /**
         * Each holder owns its own state object, so the expand flags travel with the holder when
         * it is recycled.
         */
        private final m7.b_2 expandState = new m7.b_2();

        public MyBaseViewHolder(View itemView){
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(R.id.container);
        }

        /**
         * Reads and writes the int field of the holder's own state object, which is the same
         * object getExpandState returns for binding.
         */
        @Override
        public int getExpandStateFlags() {
            return this.expandState.a;
        }

        @Override
        public void setExpandStateFlags(int flags) {
            this.expandState.a = flags;
        }

        public m7.b_2 getExpandState(){
            return this.expandState;
        }
    }

    public TeacherClazzCourseRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, KalleTeacherClazzDataRequest request){
        this(context, expandableItemManager, request, false);
    }



    public TeacherClazzCourseRecyclerViewAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, KalleTeacherClazzDataRequest request, boolean hideClazz){
        // The request and context are held weakly and are dereferenced on every count, id and bind
        // call. The caller must keep both strongly reachable while the list is shown.
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        this.expandableItemManager = expandableItemManager;
        this.hideClazz = hideClazz;
        // Stable ids come from getGroupId and getChildId, so local ids must be unique among the
        // groups and unique among each group's children.
        setHasStableIds(true);
    }

    private WeakReference<KalleTeacherClazzDataRequest> requestWeakReference;
    private WeakReference<Context> contextWeakReference;

    /** Event Listener **/
    private EventListener eventListener;
    private View.OnClickListener itemViewOnClickListener;


    /** expand manager **/
    private RecyclerViewExpandableItemManager expandableItemManager;

    private boolean hideClazz;

    /**
     * Any type other than COURSE_ITEM counts as a class entry. For example, a type of 0x80000001
     * shifts left to 0x00000100 and back to 1, which equals COURSE_ITEM, so the holder is not a
     * class item.
     */
    private static boolean isClazzItem(CourseViewHolder holder){
        // strip the flag bits the expandable adapter keeps in the upper byte of the view type
        return holder.getItemViewType() << 8 >> 8 != COURSE_ITEM;
    }

    @Override
    public int getGroupCount(){
        return this.requestWeakReference.get().getCourseList().size();
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CourseViewHolder parentViewHolder, int groupPosition, int x, int y, boolean expand){
        if(isClazzItem(parentViewHolder)){
            return false;
        }
        if(!parentViewHolder.itemView.isEnabled()){
            return false;
        }
        final View container = parentViewHolder.container;
        // Container translation is rounded by adding 0.5 and truncating. For example, left 16 with
        // translationX 2.6 gives an offset of 16 + 3 = 19, so a touch at x = 100 is tested at x =
        // 81.
        final int offsetX = container.getLeft()+(int) (container.getTranslationX()+0.5F);
        final int offsetY = container.getTop() + (int) (container.getTranslationY()+0.5F);
        return ViewUtils.hitTest(parentViewHolder.indicator, x-offsetX,y-offsetY);
    }

    @Override
    public int getChildCount(int groupPosition){
        // Every course must have a non-null lesson list, even for class groups. Those groups have
        // their lesson count read here and cannot expand.
        return this.requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().size();
    }

    @Override
    public int getGroupItemViewType(int groupPosition){
        TeacherCourse course = this.requestWeakReference.get().getCourseList().get(groupPosition);
        // The group view type chosen here comes back as viewType in onCreateGroupViewHolder and
        // onBindGroupViewHolder, where it picks the layout and the bind branch.
        if(course.isClazzData()){
            return CLAZZ_ITEM;
        }else{
            return COURSE_ITEM;
        }
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition){
        // Lessons have a single row kind, so onCreateChildViewHolder ignores viewType.
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition){
        TeacherCourse course = this.requestWeakReference.get().getCourseList().get(groupPosition);
        return course.getLocalId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        TeacherLesson lesson = this.requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition);
        return lesson.getLocalId();
    }

    @Override
    public CourseViewHolder onCreateGroupViewHolder(android.view.ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both kinds use CourseViewHolder. Fields whose ids are not in the inflated layout stay
        // null, so each bind branch touches only the views that belong to its kind.
        if(viewType == CLAZZ_ITEM){
            View view = inflater.inflate(R.layout.teacher_clazz_course_item_t,parent,false);
            CourseViewHolder courseViewHolder = new CourseViewHolder(view);
            return courseViewHolder;
        }else{
            View view = inflater.inflate(R.layout.teacher_clazz_course_item_p,parent,false);
            CourseViewHolder courseViewHolder = new CourseViewHolder(view);
            return courseViewHolder;
        }
    }

    @Override
    public LessonViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_clazz_course_item_p_lesson,parent,false);
        LessonViewHolder viewHolder = new LessonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindGroupViewHolder(CourseViewHolder holder, int groupPosition, int viewType) {

        TeacherCourse course = this.requestWeakReference.get().getCourseList().get(groupPosition);
        // The class branch sets only the class name, room and address. Everything else on the
        // holder is set only in the course branch.
        if(viewType == CLAZZ_ITEM){
            holder.clazzNameText.setText(course.getClazzName());
            holder.clazzRoomText.setText(course.getRoom());
            holder.addressText.setText(course.getAddress());
        }else{
            // The icon path is relative to the upload base URL. An empty path shows the placeholder.
            if(!TextUtils.isEmpty(course.getSubjectIcon())){
                String subjectUrl = CONST.url_upload+course.getSubjectIcon();
                // The placeholder shows while the icon loads. Disk caching is off, so the icon is
                // fetched again on each new load.
                Glide.with(contextWeakReference.get()).load(subjectUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.picture96).into(holder.courseImage);
            }else{
                // Clearing the request stops a load started for a recycled holder from overwriting
                // the placeholder.
                Glide.with(contextWeakReference.get()).clear(holder.courseImage);
                holder.courseImage.setImageResource(R.drawable.picture96);
            }
            holder.courseNameText.setText(course.getCourseName());
            // Course layouts hide the three class rows, so a course entry shows only the course
            // name, icon and counts.
            holder.clazzNameLayout.setVisibility(View.GONE);
            holder.clazzAddressLayout.setVisibility(View.GONE);
            holder.clazzTimeLayout.setVisibility(View.GONE);
            // The practice and guidance counts are passed as format arguments to the string
            // resources.
            holder.practiceCountText.setText(this.contextWeakReference.get().getString(R.string.string_practice_count_exp,course.getPractice()));
            holder.guidanceCountText.setText(this.contextWeakReference.get().getString(R.string.string_guidance_times_exp,course.getGuidance()));
            m7.b_2 expand = holder.getExpandState();
            // The background and indicator are refreshed only when the state object's c() is true.
            // The expand-style background needs both b() and at least one lesson, so a course with
            // no lessons keeps the plain background.
            if(expand.c()){
                final boolean isExpand = expand.a();
                boolean bl_bg = (expand.b() && !course.getLessonList().isEmpty());
                int bg_res = bl_bg? R.drawable.bg_item_expand_4:R.drawable.bg_item_plain_bigger;
                holder.container.setBackgroundResource(bg_res);
                holder.indicator.setExpandedState(expand.b(), isExpand);
            }
        }

    }

    @Override
    public void onBindChildViewHolder(LessonViewHolder holder, int groupPosition, int childPosition, int viewType) {
        Context context = this.contextWeakReference.get();
        TeacherCourse teacherCourse = this.requestWeakReference.get().getCourseList().get(groupPosition);
        // The group and child positions index the same course list that getChildCount sized, so
        // the lesson list must not change between the count and the bind.
        TeacherLesson lesson = this.requestWeakReference.get().getCourseList().get(groupPosition).getLessonList().get(childPosition);
        holder.lessonNameText.setText(lesson.getLessonName());
        holder.topicNameText.setText(lesson.getTopicName());
        holder.lessonStateText.setText(lesson.getLessonState());
        RequestOptions lessonRequestOptions = new RequestOptions().transform(new RoundedCorners(5));
        if(!TextUtils.isEmpty(lesson.getCapture())){
            // Lesson captures are prefixed with CONST.SERVER, unlike course icons, which use the
            // upload base URL.
            String lessonImageUrl = CONST.SERVER+lesson.getCapture();
            Glide.with(contextWeakReference.get()).load(lessonImageUrl).centerCrop().apply(lessonRequestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.lessonImage);
        }else{
            // A lesson without a capture gets the bundled school image, with the same 5-pixel
            // rounded corners as a loaded capture.
            Glide.with(this.contextWeakReference.get()).load(R.drawable.school).apply(lessonRequestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.lessonImage);
        }
        // The last lesson of a course gets the closing background and every earlier lesson gets
        // the plain one. For example, with three lessons, children 0 and 1 get bg_item_plain_4 and
        // child 2 gets bg_item_plain_5.
        int resource = (childPosition<(teacherCourse.getLessonList().size()-1)?R.drawable.bg_item_plain_4:R.drawable.bg_item_plain_5);
        holder.container.setBackgroundResource(resource);
    }

}
