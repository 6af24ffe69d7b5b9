/*
 * Expandable RecyclerView section for one course in the student view: the header shows course,
 * class, campus and room with an up or down arrow, and the rows list the course's lessons. The
 * number of rows comes from getContentItemsTotal, which depends on the inherited expanded flag, so
 * onBindItemViewHolder only runs for lessons while the section is open. Header and row clicks are
 * passed to the inherited clickListener with this section and, for rows, the position, and the
 * listener handles what follows. showClazz hides the class-related header views.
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

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.holder.StudentCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.holder.StudentLessonViewHolder;
import com.fenrarex.musicroom.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class StudentCourseWithLesson extends CourseBase {
    public static final Parcelable.Creator<StudentCourseWithLesson> CREATOR = new Parcelable.Creator<StudentCourseWithLesson>() {
        @Override
        public StudentCourseWithLesson createFromParcel(Parcel in) {
            return new StudentCourseWithLesson(in);
        }

        @Override
        public StudentCourseWithLesson[] newArray(int size) {
            return new StudentCourseWithLesson[size];
        }
    };
    /**
     * Drives the visibility of the three class views in the header; the no-argument constructor
     * sets it true, while the Parcel constructor leaves it false.
     */
    private boolean showClazz;
    /**
     * Starts as an empty list rather than null, so getContentItemsTotal and the isEmpty check in
     * the header work before setLessonList is called.
     */
    private List<LessonItem> lessonList = new ArrayList<>();

    public StudentCourseWithLesson() {
        // Passes the student header and item layout resources to the CourseBase constructor.
        super(dc.a_2.a()
                .c(R.layout.student_course_section_header)
                .b(R.layout.student_course_section_item)
                .a());
        showClazz = true;
    }

    public StudentCourseWithLesson(boolean showClazz) {
        super(dc.a_2.a()
                .c(R.layout.student_course_section_header)
                .b(R.layout.student_course_section_item)
                .a());
        this.showClazz = showClazz;
    }

    /**
     * Only CourseBase restores state here, so after unparceling showClazz is false and lessonList
     * is empty.
     */
    public StudentCourseWithLesson(Parcel in) {
        super(in);
    }

    @Override
    public int getContentItemsTotal() {
        // A collapsed section reports zero rows; for example, with 5 lessons it shows just the
        // header when collapsed and 5 rows when expanded.
        return expanded ? lessonList.size() : 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        StudentCourseViewHolder headerHolder = (StudentCourseViewHolder) holder;
        headerHolder.courseNameText.setText(courseName);
        headerHolder.clazzNameLayout.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        headerHolder.clazzInfoLayout.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        headerHolder.clazzText.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        headerHolder.clazzNameText.setText(clazzName);
        // A null campus shows empty text instead of failing.
        headerHolder.campusNameText.setText(campus == null ? "" : campus.getCampusName());
        headerHolder.roomNameText.setText(room);

        // Up arrow when expanded, down arrow when collapsed.
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), expanded ? R.drawable.ic_arrow_up_gray_24dp : R.drawable.ic_arrow_down_gray_24dp);
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so they are set here from
            // the intrinsic width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            headerHolder.courseNameText.setCompoundDrawables(null, null, drawable, null);
        }

        // The top-rounded header shape is used only when rows follow below it; a collapsed or
        // empty section gets the fully rounded shape, so the card has no open bottom edge.
        holder.itemView.setBackgroundResource(expanded && !lessonList.isEmpty() ?
                R.drawable.bc_section_header_top_rounded :
                R.drawable.bc_section_header_round);

        headerHolder.rootView.setOnClickListener(v -> notifyHeaderClicked(v));
    }

    private void notifyHeaderClicked(View v) {
        clickListener.onHeaderRootViewClicked(this);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        StudentLessonViewHolder itemHolder = (StudentLessonViewHolder) holder;
        // position counts within this section only, so it indexes lessonList directly, from 0 to
        // size minus 1.
        LessonItem lesson = lessonList.get(position);

        itemHolder.lessonNameText.setText(lesson.getLessonName());
        itemHolder.lessonTopicText.setText(lesson.getTopic() == null ? "" : lesson.getTopic().getTopicName());
        // Only a state equal to the 上课 enum name shows the state text and the review and practice
        // links; any other state, null included, shows 待上课 and hides both links.
        if (CONST.LessonStateType.上课.toString().equals(lesson.getLessonState())) {
            itemHolder.lessonStateText.setText(lesson.getLessonState());
            itemHolder.reviewText.setVisibility(View.VISIBLE);
            itemHolder.practiceText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.lessonStateText.setText("待上课");
            itemHolder.reviewText.setVisibility(View.GONE);
            itemHolder.practiceText.setVisibility(View.GONE);
        }

        // Remote captures and the placeholder both get the same 5-pixel rounded corners.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
        // A null or empty capture falls back to the no_picture drawable; otherwise the small-media
        // path is prefixed with CONST.SERVER.
        if (!TextUtils.isEmpty(lesson.getCapture())) {
            Glide.with(context)
                    .load(CONST.SERVER + CONST.getSmallMediaUrl(lesson.getCapture()))
                    .apply(options)
                    .into(itemHolder.lessonImage);
        } else {
            Glide.with(context)
                    .load(R.drawable.no_picture)
                    .apply(options)
                    .into(itemHolder.lessonImage);
        }

        ViewUtils.dp2px(8.0f);
        int bkg = R.drawable.bc_section_items_middel;
        // The last row gets the bottom-rounded background that closes the card the header opened;
        // with 3 lessons, positions 0 and 1 get the middle shape and position 2 the rounded one.
        if (position >= lessonList.size() - 1) {
            bkg = R.drawable.bc_section_items_bottom_rounded;
        }
        itemHolder.container.setBackgroundResource(bkg);

        // The position captured at bind time is what the listener receives.
        itemHolder.rootView.setOnClickListener(v -> notifyItemClicked(position, v));
    }

    void notifyItemClicked(int position, View v) {
        clickListener.onItemRootViewClicked(this, position);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new StudentCourseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new StudentLessonViewHolder(view);
    }

    public List<LessonItem> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<LessonItem> lessonList) {
        this.lessonList = lessonList;
    }
}
