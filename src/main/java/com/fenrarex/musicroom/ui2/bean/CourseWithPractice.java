/*
 * Expandable list section that pairs one course header with its practice entries: the header shows
 * course, class, campus and room with an arrow icon, and while the inherited expanded flag is set
 * each entry of practiceList becomes an item row. getContentItemsTotal reports how many item rows
 * exist, getHeaderViewHolder and getItemViewHolder create holders, and the two onBind methods fill
 * them. Taps on either kind of row go through the static dispatch methods to the inherited
 * clickListener. setVideoHelper should run before item holders are created, since
 * getItemViewHolder copies the helper pair into each new holder.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherGuideViewHolder;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.ViewUtils;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseWithPractice extends CourseBase {

    /**
     * Rebuilds instances through the Parcel constructor, which only passes the parcel to
     * CourseBase, so practiceList comes back as a new empty list and the video helpers are unset.
     */
    public static final Parcelable.Creator<CourseWithPractice> CREATOR = new Parcelable.Creator<CourseWithPractice>() {
        @Override
        public CourseWithPractice createFromParcel(Parcel in) {
            return new CourseWithPractice(in);
        }

        @Override
        public CourseWithPractice[] newArray(int size) {
            return new CourseWithPractice[size];
        }
    };

    /**
     * Hands the course header layout and the guide item layout to the builder from dc.a_2.a().
     * Both constructors that take no Parcel pass its built result to CourseBase, so every section
     * built that way gets the same two layout resources.
     */
    private static dc.a_2.a_3 builder() {
        dc.a_2.a_3 builder = dc.a_2.a();

        builder.c(R.layout.course_header_view);
        builder.b(R.layout.teacher_guide_item_view);

        return builder;
    }

    /**
     * Stores the helper pair that getItemViewHolder passes to each new TeacherGuideViewHolder;
     * holders created before this call keep whatever was set at their creation.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    /**
     * Shows clazzText in the header by default; the boolean constructor lets the caller hide it.
     */
    public CourseWithPractice() {
        super(builder().a());
        showClazz = true;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        TeacherGuideViewHolder holder = new TeacherGuideViewHolder(v);
        holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        return holder;
    }

    @Override
    public int getContentItemsTotal() {
        return expanded ? practiceList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TeacherCourseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TeacherCourseViewHolder teacherCourseViewHolder = (TeacherCourseViewHolder) holder;
        teacherCourseViewHolder.courseNameText.setText(courseName);
        teacherCourseViewHolder.clazzNameText.setText(clazzName);
        // A missing campus shows as empty text instead of throwing.
        teacherCourseViewHolder.campusNameText.setText(campus == null ? "" : campus.getCampusName());
        teacherCourseViewHolder.roomNameText.setText(room);

        teacherCourseViewHolder.clazzText.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        int drawableId = expanded ? R.drawable.ic_expand_black : R.drawable.ic_fold_black;
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), drawableId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so they are sized here
            // from the drawable's own width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            teacherCourseViewHolder.courseNameText.setCompoundDrawables(null, null, drawable, null);
        }
        holder.itemView.setBackgroundResource(expanded && !practiceList.isEmpty() ? R.drawable.bg_subject_top : R.drawable.bg_subject_normal);
        // Each bind replaces the listener. The lambda routes through the static dispatcher so the
        // inherited clickListener receives this section.
        teacherCourseViewHolder.rootView.setOnClickListener(v -> dispatchHeaderRootClick(this, v));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        TeacherGuideViewHolder tvh = (TeacherGuideViewHolder) holder;
        final PracticeItem practiceItem = practiceList.get(position);

        tvh.lessonNameText.setText(practiceItem.getLessonName());
        // Hides the lesson label when the name is null or empty.
        tvh.lessonNameText.setVisibility(TextUtils.isEmpty(practiceItem.getLessonName()) ? View.GONE : View.VISIBLE);

        // Example row: labelled as a demonstration video, with no comment or example actions, a
        // guidance block only when a guide note exists, and the video bound.
        if (practiceItem.isExample()) {
            tvh.commentFlagText.setText("示范视频");
            tvh.commentText.setVisibility(View.GONE);
            tvh.exampleText.setVisibility(View.GONE);
            tvh.practiceLayout.setVisibility(View.VISIBLE);
            tvh.bottomLineView.setVisibility(View.VISIBLE);
            tvh.guidanceLayout.setVisibility(TextUtils.isEmpty(practiceItem.getGuideNote()) ? View.GONE : View.VISIBLE);
            tvh.guideInfoLayout.setVisibility(View.GONE);
            tvh.guidanceText.setText(practiceItem.getGuideNote());
            tvh.deleteText.setVisibility(View.VISIBLE);

            tvh.bindVideo(context, position, practiceItem);

        } else if (practiceItem.isGuideRow()) {

            // Guide row: only the guidance note, teacher name and guide time show. No practice
            // block, divider or video is bound.
            tvh.commentText.setVisibility(View.GONE);
            tvh.exampleText.setVisibility(View.GONE);

            tvh.practiceLayout.setVisibility(View.GONE);
            tvh.guidanceLayout.setVisibility(View.VISIBLE);
            tvh.guideInfoLayout.setVisibility(View.VISIBLE);
            tvh.bottomLineView.setVisibility(View.GONE);

            tvh.guidanceText.setText(practiceItem.getGuideNote());
            tvh.teacherText.setText(practiceItem.getTeacherName());
            tvh.guideTimeText.setText(DateUtil.timeSemantic(practiceItem.getGuideTime()));

        } else {
            // Submission row: the flag reads guided or not guided, and the same flag swaps between
            // the guidance block and the comment action.
            tvh.commentFlagText.setText(practiceItem.isGuided() ? "已指导" : "未指导");

            tvh.practiceLayout.setVisibility(View.VISIBLE);
            tvh.bottomLineView.setVisibility(View.VISIBLE);

            tvh.guidanceLayout.setVisibility(practiceItem.isGuided() ? View.VISIBLE : View.GONE);
            tvh.guideInfoLayout.setVisibility(View.VISIBLE);

            // Delete shows only when the id from CONST.getUserId() exactly equals this entry's
            // performerId, using case-sensitive String.equals.
            boolean canDelete = CONST.getUserId().equals(practiceItem.getPerformerId());
            tvh.deleteText.setVisibility(canDelete ? View.VISIBLE : View.GONE);

            tvh.teacherText.setText(practiceItem.getTeacherName());
            tvh.guidanceText.setText(practiceItem.getGuideNote());
            tvh.guideTimeText.setText(DateUtil.timeSemantic(practiceItem.getGuideTime()));

            tvh.commentText.setVisibility(practiceItem.isGuided() ? View.GONE : View.VISIBLE);
            tvh.exampleText.setVisibility(View.VISIBLE);

            tvh.bindVideo(context, position, practiceItem);
        }

        // Set for all three row kinds.
        tvh.submitTimeText.setText(DateUtil.timeSemantic(practiceItem.getSubmitTime()));

        ViewUtils.dp2px(8.0F);
        // The last row gets the bottom background and the others get the middle one. With 3
        // entries, positions 0 and 1 get bg_list_middle and position 2 gets bg_list_bottom.
        int bg = position >= practiceList.size() - 1 ? R.drawable.bg_list_bottom : R.drawable.bg_list_middle;
        tvh.container.setBackgroundResource(bg);

        // Reports the position captured at this bind.
        tvh.rootView.setOnClickListener(v -> dispatchItemRootClick(this, position, v));
    }

    /**
     * Same layouts as the default constructor, with clazzText visibility chosen by the caller.
     */
    public CourseWithPractice(boolean showClazz) {
        super(builder().a());
        this.showClazz = showClazz;
    }

    /**
     * Restores the state CourseBase reads from the parcel; practiceList starts as a new empty
     * list.
     */
    public CourseWithPractice(Parcel in) {
        super(in);
    }

    public List<PracticeItem> getPracticeList() {
        return practiceList;
    }

    public void setPracticeList(List<PracticeItem> practiceList) {
        // The list is kept by reference, not copied. It must not be null, because
        // getContentItemsTotal and both bind methods call size(), isEmpty() or get() on it.
        this.practiceList = practiceList;
    }

    /**
     * Starts as an empty list, so a fresh section reports zero rows and a plain header background
     * before any data arrives.
     */
    public List<PracticeItem> practiceList = new ArrayList<>();

    /**
     * Controls only the visibility of clazzText in the header.
     */
    private boolean showClazz;

    /**
     * Transient, so Java serialization skips it; it is supplied at runtime through setVideoHelper.
     */
    private transient GSYVideoHelper smallVideoHelper;
    private transient GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Static entry used by the item click lambda. The View argument is not forwarded to the
     * listener.
     */
    public static void dispatchItemRootClick(CourseWithPractice item, int position, View v) {
        item.notifyItemRootViewClicked(position, v);
    }

    /**
     * Relies on the inherited clickListener being set before any row is tapped.
     */
    private void notifyItemRootViewClicked(int position, View v) {
        clickListener.onItemRootViewClicked(CourseWithPractice.this, position);
    }

    /**
     * Header counterpart of dispatchItemRootClick; it likewise drops the View.
     */
    public static void dispatchHeaderRootClick(CourseWithPractice item, View v) {
        item.notifyHeaderRootViewClicked(v);
    }

    private void notifyHeaderRootViewClicked(View v) {
        clickListener.onHeaderRootViewClicked(CourseWithPractice.this);
    }
}
