/*
 * Shows one course as a collapsible section of a sectioned RecyclerView: a header with the course
 * name and a fold or unfold icon, then one row per PracticeItem while expanded. Each row is drawn
 * in one of three modes (example video, guide note or submitted practice), picked from the item's
 * flags. Video rows use the GSYVideoHelper pair handed in through setVideoHelper. Header and row
 * clicks go to the ClickListener. Only course data and lessonList pass through a Parcel; practice
 * rows, the listener, the expanded flag and the video helpers are not written.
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

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import java.util.ArrayList;
import java.util.List;

public class CourseItem extends Section implements Parcelable {
    /**
     * Both click paths call it directly, so it must be set before any bound view can be clicked.
     */
    private ClickListener clickListener;
    /**
     * Drives both the row count and the header look; true on every new or restored instance.
     */
    private boolean expanded = true;

    /**
     * Parcelled as a typed list; rendering never reads it, since rows come from practiceList.
     */
    private List<LessonItem> lessonList;

    private String clazzId;

    private String clazzName;

    private String editionId;

    private EditionItem edition;

    private SubjectItem subject;

    private String courseId;

    private String courseName;

    private LessonItem nextLesson;

    /**
     * Source of every row. Both constructors start it empty, and it must not be set to null
     * because counting and binding call size, isEmpty and get on it.
     */
    private List<PracticeItem> practiceList;

    /**
     * Left out of the Parcel and null until setVideoHelper; item holders receive whatever pair is
     * set when they are created.
     */
    private transient GSYVideoHelper smallVideoHelper;

    private transient GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public EditionItem getEdition() {
        return edition;
    }

    public String getEditionId() {
        return editionId;
    }

    public List<LessonItem> getLessonList() {
        return lessonList;
    }

    public LessonItem getNextLesson() {
        return nextLesson;
    }

    public List<PracticeItem> getPracticeList() {
        return practiceList;
    }

    public SubjectItem getSubject() {
        return subject;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEdition(EditionItem edition) {
        this.edition = edition;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLessonList(List<LessonItem> lessonList) {
        this.lessonList = lessonList;
    }

    public void setNextLesson(LessonItem nextLesson) {
        this.nextLesson = nextLesson;
    }

    public void setPracticeList(List<PracticeItem> practiceList) {
        this.practiceList = practiceList;
    }

    public void setSubject(SubjectItem subject) {
        this.subject = subject;
    }

    public CourseItem() {
        super(sectionConfig());
        // An empty list lets counting and header binding run before setPracticeList.
        practiceList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings, three parcelables, then the lesson list; the Parcel constructor reads the
        // same order, so the two must change together.
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.editionId);
        dest.writeString(this.clazzId);
        dest.writeString(this.clazzName);
        dest.writeParcelable(this.subject, flags);
        dest.writeParcelable(this.edition, flags);
        dest.writeParcelable(this.nextLesson, flags);
        // A null lessonList is written as length -1 and comes back as null.
        dest.writeTypedList(this.lessonList);
    }

    public CourseItem(Parcel in) {
        super(sectionConfig());
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.editionId = in.readString();
        this.clazzId = in.readString();
        this.clazzName = in.readString();
        this.subject = in.readParcelable(SubjectItem.class.getClassLoader());
        this.edition = in.readParcelable(EditionItem.class.getClassLoader());
        this.nextLesson = in.readParcelable(LessonItem.class.getClassLoader());
        // Uses LessonItem.CREATOR directly, so no class loader is needed.
        this.lessonList = in.createTypedArrayList(LessonItem.CREATOR);
        // Practice rows never travel, so a restored item shows no rows until setPracticeList fills
        // them again.
        practiceList = new ArrayList<>();
    }

    // header and item layouts of this section
    private static dc.a_2 sectionConfig() {
        dc.a_2.a_3 builder = dc.a_2.a();
        builder.c(R.layout.item_teacher_course_head);
        builder.b(R.layout.item_teacher_guide);
        return builder.a();
    }

    public static final Parcelable.Creator<CourseItem> CREATOR = new Parcelable.Creator<CourseItem>() {
        @Override
        public CourseItem createFromParcel(Parcel source) {
            return new CourseItem(source);
        }

        @Override
        public CourseItem[] newArray(int size) {
            return new CourseItem[size];
        }
    };

    /**
     * Describes a type of user action on current item.
     */
    public interface ClickListener {

        /**
         * Called when header root view has been clicked.
         *
         * @param section Current section.
         */
        void onHeaderRootViewClicked(CourseItem section);

        /**
         * Called when an item root view has been clicked.
         *
         * @param section           Current section.
         * @param relativePosition  Item position in current section.
         */
        void onItemRootViewClicked(CourseItem section, int relativePosition);

    }

    @Override
    public int getContentItemsTotal() {
        // Collapsing hides rows without dropping them: three practice items give three rows when
        // expanded and none when collapsed.
        return expanded ? practiceList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TeacherCourseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        final TeacherGuideViewHolder teacherGuideViewHolder = new TeacherGuideViewHolder(view);
        // References are copied into each holder at creation, so a later setVideoHelper call does
        // not reach holders already made.
        teacherGuideViewHolder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        return teacherGuideViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Matches the holder type that getHeaderViewHolder creates.
        final TeacherCourseViewHolder courseViewHolder = (TeacherCourseViewHolder) holder;
        courseViewHolder.courseNameText.setText(courseName);

        // The icon follows expanded: folding while open, unfold while closed. A null drawable
        // leaves the previous icon in place.
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), expanded ? R.drawable.folding : R.drawable.unfold);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without explicit bounds, unlike its
            // WithIntrinsicBounds variant; height here comes from getMinimumHeight.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            courseViewHolder.courseNameText.setCompoundDrawables(null, null, drawable, null);
        }

        // Top-rounded only when rows follow; an expanded section with zero practice items still
        // gets rounded_white_header, as does any collapsed section.
        int backgroundRes = (expanded && !practiceList.isEmpty()) ? R.drawable.rounded_white_top : R.drawable.rounded_white_header;
        holder.itemView.setBackgroundResource(backgroundRes);

        // Reset on every bind because holders are recycled.
        courseViewHolder.rootView.setOnClickListener(view -> onHeaderRootClicked(view));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final TeacherGuideViewHolder guideViewHolder = (TeacherGuideViewHolder) holder;
        // position is relative to this section and indexes practiceList directly.
        PracticeItem practiceItem = practiceList.get(position);
        //课程明细
        guideViewHolder.lessonNameText.setText(practiceItem.getLessonName());
        guideViewHolder.lessonNameText.setVisibility(TextUtils.isEmpty(practiceItem.getLessonName()) ? View.GONE : View.VISIBLE);
        // isExample is tested before isGuideRow, so an item with both flags is drawn as an
        // example.
        if (practiceItem.isExample()) {  //范例视频指导
            guideViewHolder.commentFlagText.setText("示范视频");
            guideViewHolder.commentText.setVisibility(View.GONE);
            guideViewHolder.exampleText.setVisibility(View.GONE);
            guideViewHolder.practiceLayout.setVisibility(View.VISIBLE);
            guideViewHolder.bottomLineView.setVisibility(View.VISIBLE);
            // The guide box appears only when the item has a note.
            guideViewHolder.guidanceLayout.setVisibility(TextUtils.isEmpty(practiceItem.getGuideNote()) ? View.GONE : View.VISIBLE);
            guideViewHolder.guideInfoLayout.setVisibility(View.GONE);
            guideViewHolder.guidanceText.setText(practiceItem.getGuideNote());
            guideViewHolder.deleteText.setVisibility(View.VISIBLE);
            guideViewHolder.bindVideo(context, position, practiceItem);
        } else if (practiceItem.isGuideRow()) {  //课程指导
            guideViewHolder.commentText.setVisibility(View.GONE);
            guideViewHolder.exampleText.setVisibility(View.GONE);
            guideViewHolder.practiceLayout.setVisibility(View.GONE);
            guideViewHolder.guidanceLayout.setVisibility(View.VISIBLE);
            guideViewHolder.guideInfoLayout.setVisibility(View.VISIBLE);
            guideViewHolder.bottomLineView.setVisibility(View.GONE);
            guideViewHolder.guidanceText.setText(practiceItem.getGuideNote());
            guideViewHolder.teacherText.setText(practiceItem.getTeacherName());
            guideViewHolder.guideTimeText.setText(DateUtil.timeSemantic(practiceItem.getGuideTime()));
        } else { // 课程作业
            // For submissions, the guided flag shows the label as guided, shows the guide box and
            // hides the comment prompt; when not yet guided, all three are reversed.
            guideViewHolder.commentFlagText.setText(practiceItem.isGuided() ? "已指导" : "未指导");
            guideViewHolder.practiceLayout.setVisibility(View.VISIBLE);
            guideViewHolder.bottomLineView.setVisibility(View.VISIBLE);
            guideViewHolder.guidanceLayout.setVisibility(practiceItem.isGuided() ? View.VISIBLE : View.GONE);
            guideViewHolder.guideInfoLayout.setVisibility(View.VISIBLE);
            // Delete shows only when the practice's performer id equals the current user id from
            // CONST; equals is called on that id, so it must not be null.
            guideViewHolder.deleteText.setVisibility(CONST.getUserId().equals(practiceItem.getPerformerId()) ? View.VISIBLE : View.GONE);
            guideViewHolder.teacherText.setText(practiceItem.getTeacherName());
            guideViewHolder.guidanceText.setText(practiceItem.getGuideNote());
            guideViewHolder.guideTimeText.setText(DateUtil.timeSemantic(practiceItem.getGuideTime()));
            guideViewHolder.commentText.setVisibility(practiceItem.isGuided() ? View.GONE : View.VISIBLE);
            guideViewHolder.exampleText.setVisibility(View.VISIBLE);
            guideViewHolder.bindVideo(context, position, practiceItem);
        }
        // Submit time is filled for all three modes.
        guideViewHolder.submitTimeText.setText(DateUtil.timeSemantic(practiceItem.getSubmitTime()));
        ViewUtils.dp2px(8.0F);
        // Only the last row gets the bottom-rounded shape. With four items, position 3 gives 3 >=
        // 3 and is rounded, while positions 0 to 2 get the stroked one.
        int backgroundRes = position >= practiceList.size() - 1 ? R.drawable.rounded_white_bottom : R.drawable.rounded_white_stroke;
        guideViewHolder.container.setBackgroundResource(backgroundRes);
        // The lambda captures this bind's position, so a click reports the row the holder was last
        // bound to.
        guideViewHolder.rootView.setOnClickListener(view -> onItemRootClicked(position, view));
    }

    /**
     * Call before item holders are created, since getItemViewHolder copies both references at that
     * point.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }


    private void onHeaderRootClicked(View view) {
        clickListener.onHeaderRootViewClicked(this);
    }

    void onItemRootClicked(int relativePosition, View view) {
        // relativePosition is the section-relative index captured at bind time, not an adapter
        // position.
        clickListener.onItemRootViewClicked(this, relativePosition);
    }
}
