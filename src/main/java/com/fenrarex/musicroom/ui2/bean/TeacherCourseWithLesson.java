/*
 * Expandable RecyclerView section for one course in the teacher view: the header shows course,
 * class, campus and room with an up or down arrow, and each row shows a lesson with its state and
 * remaining count. Rows exist only while the inherited expanded flag is set, because
 * getContentItemsTotal returns zero otherwise. Header and row clicks go to the inherited
 * clickListener with this section and, for rows, the position. showClazz hides the class-related
 * header views.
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
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherLessonViewHolder;
import com.fenrarex.musicroom.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeacherCourseWithLesson extends CourseBase {
    public static final Parcelable.Creator<TeacherCourseWithLesson> CREATOR = new Parcelable.Creator<TeacherCourseWithLesson>() {
        @Override
        public TeacherCourseWithLesson createFromParcel(Parcel in) {
            return new TeacherCourseWithLesson(in);
        }

        @Override
        public TeacherCourseWithLesson[] newArray(int size) {
            return new TeacherCourseWithLesson[size];
        }
    };
    /**
     * Drives the visibility of the three class views in the header; the Parcel constructor leaves
     * it false.
     */
    private boolean showClazz;
    /**
     * Starts as an empty list so the size and isEmpty calls are valid before setLessonList runs.
     */
    private List<LessonItem> lessonList = new ArrayList<>();

    public TeacherCourseWithLesson() {
        // Passes the teacher header and item layout resources to the CourseBase constructor.
        super(dc.a_2.a()
                .c(R.layout.teacher_course_section_header)
                .b(R.layout.teacher_course_section_item)
                .a());
        showClazz = true;
    }

    public TeacherCourseWithLesson(boolean showClazz) {
        super(dc.a_2.a()
                .c(R.layout.teacher_course_section_header)
                .b(R.layout.teacher_course_section_item)
                .a());
        this.showClazz = showClazz;
    }

    /**
     * Only CourseBase restores state, so showClazz is false and lessonList is empty after
     * unparceling.
     */
    public TeacherCourseWithLesson(Parcel in) {
        super(in);
    }

    @Override
    public int getContentItemsTotal() {
        // A collapsed section shows just its header; an expanded one shows one row per lesson.
        return expanded ? lessonList.size() : 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TeacherCourseViewHolder headerHolder = (TeacherCourseViewHolder) holder;
        headerHolder.courseNameText.setText(courseName);
        headerHolder.clazzNameLayout.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        headerHolder.clazzInfoLayout.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        headerHolder.clazzText.setVisibility(showClazz ? View.VISIBLE : View.GONE);
        headerHolder.clazzNameText.setText(clazzName);
        // A null campus shows empty text.
        headerHolder.campusNameText.setText(campus == null ? "" : campus.getCampusName());
        headerHolder.roomNameText.setText(room);

        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), expanded ? R.drawable.ic_arrow_up_gray_24dp : R.drawable.ic_arrow_down_gray_24dp);
        if (drawable != null) {
            // Bounds must be set or setCompoundDrawables shows nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            headerHolder.courseNameText.setCompoundDrawables(null, null, drawable, null);
        }

        // The top-rounded header is used only when rows follow, so a collapsed or empty section
        // stays a closed rounded card.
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
        TeacherLessonViewHolder itemHolder = (TeacherLessonViewHolder) holder;
        // position counts within this section and indexes lessonList directly.
        LessonItem lesson = lessonList.get(position);

        itemHolder.lessonNameText.setText(lesson.getLessonName());
        itemHolder.lessonTopicText.setText(lesson.getTopic() == null ? "" : lesson.getTopic().getTopicName());
        itemHolder.lessonStateText.setText(lesson.getLessonState());
        // Fills the string resource with the state and the remaining count, repeatLimit minus
        // lectureCount; for example, a limit of 3 with 1 lecture shows 2.
        itemHolder.lessonStateText.setText(context.getString(R.string.text_lesson_state_time, lesson.getLessonState(), lesson.getRepeatLimit() - lesson.getLectureCount()));

        RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
        // A null or empty capture falls back to the no_picture drawable; otherwise the small-media
        // path is prefixed with CONST.SERVER, with 5-pixel rounded corners in both cases.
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
        // Only the last position, size minus 1, gets the bottom-rounded background; earlier rows
        // get the middle shape.
        if (position >= lessonList.size() - 1) {
            bkg = R.drawable.bc_section_items_bottom_rounded;
        }
        itemHolder.container.setBackgroundResource(bkg);

        // Forwards the bind-time position to the listener.
        itemHolder.rootView.setOnClickListener(v -> notifyItemClicked(position, v));
    }

    private void notifyItemClicked(int position, View v) {
        clickListener.onItemRootViewClicked(this, position);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TeacherCourseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TeacherLessonViewHolder(view);
    }

    public List<LessonItem> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<LessonItem> lessonList) {
        this.lessonList = lessonList;
    }
}
