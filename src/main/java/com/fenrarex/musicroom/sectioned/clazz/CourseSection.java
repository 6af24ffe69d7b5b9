/*
 * One collapsible block of a sectioned list. It has a header showing title, subtitle and footnote
 * and, while expanded, one row per lesson. Tapping the header flips expanded and redraws the whole
 * adapter, so the item count switches between zero and the number of lessons. Lesson rows load
 * their cover from the server path, or a draft placeholder when the lesson has no capture. The
 * last row gets closing padding and a closing background.
 */
package com.fenrarex.musicroom.sectioned.clazz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.util.ViewUtils;

import course.CourseHeaderViewHolder;
import course.LessonClickListener;
import course.LessonViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import java.util.ArrayList;

public final class CourseSection extends Section {

    public CourseSection() {
        super(config());
    }

    /**
     * Hands the base Section the two layout resources used for the header and the lesson rows.
     */
    private static dc.a_2 config() {
        dc.a_2.a_3 builder = new dc.a_2.a_3();
        builder.c(R.layout.item_section_header);
        builder.b(R.layout.item_section_content);
        return new dc.a_2(builder);
    }

    public interface CourseSectionListener {
    }

    public boolean expanded = false;

    public CourseSectionListener listener;

    public String title;
    public String subtitle;
    public String footnote;

    /**
     * This is an untyped list. Binding casts each element to TeacherLesson, so any other element
     * type throws ClassCastException.
     */
    public ArrayList lessons;

    {
        CONST.getLocalId();
        lessons = new ArrayList();
    }

    @Override
    public int getContentItemsTotal() {
        // A collapsed section reports zero items, so only its header is shown.
        return expanded ? lessons.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LessonViewHolder itemHolder = (LessonViewHolder) holder;

        TeacherLesson lesson = (TeacherLesson) lessons.get(position);
        itemHolder.lessonNameView.setText(lesson.getLessonName());
        itemHolder.topicNameView.setText(lesson.getTopicName());
        itemHolder.lessonStateView.setText(lesson.getLessonState());

        // A null or empty capture falls to the placeholder. Otherwise the capture path is appended
        // to CONST.SERVER. With the disk cache off, Glide does not store covers on disk.
        if (!TextUtils.isEmpty(lesson.getCapture())) {
            com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(CONST.SERVER + lesson.getCapture())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(itemHolder.coverImage);
        } else {
            com.bumptech.glide.Glide.with(holder.itemView.getContext())
                    .load(R.drawable.lesson_cover_draft)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(itemHolder.coverImage);
        }

        // 8 dp converted to pixels for the current screen.
        int padding = ViewUtils.dp2px(8);
        // The last lesson of a section gets a bottom padding and the closing background
        if (position >= lessons.size() - 1) {
            itemHolder.contentLayout.setPadding(padding, 0, padding, padding);
            itemHolder.contentLayout.setBackgroundResource(R.drawable.course_section_bottom_end);
        } else {
            itemHolder.contentLayout.setPadding(padding, 0, padding, 0);
            itemHolder.contentLayout.setBackgroundResource(R.drawable.course_section_bottom_center);
        }


        // The listener gets both this section and the holder of the tapped row.
        itemHolder.itemLayout.setOnClickListener(new LessonClickListener(this, itemHolder));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CourseHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        CourseHeaderViewHolder itemHolder = (CourseHeaderViewHolder) holder;
        Context context = holder.itemView.getContext();

        itemHolder.titleView.setText(title);
        itemHolder.subtitleView.setText(subtitle);
        itemHolder.footnoteView.setText(footnote);

        // Every color and background is set in both states because holders are reused between
        // bindings.
        itemHolder.expandIcon.setImageResource(expanded ? R.drawable.ic_expanded : R.drawable.ic_expand);
        itemHolder.capsuleView.setBackgroundResource(expanded ? R.drawable.capsule_lavender_deep : R.drawable.capsule_lavender_full);
        itemHolder.capsuleView.setTextColor(context.getColor(expanded ? R.color.white : R.color.blackColor));
        itemHolder.titleView.setTextColor(context.getColor(expanded ? R.color.white : R.color.blackColor54));
        itemHolder.subtitleView.setTextColor(context.getColor(expanded ? R.color.blackColor54 : R.color.blackColor));
        itemHolder.footnoteView.setTextColor(context.getColor(expanded ? R.color.blackColor54 : R.color.blackColor));
        holder.itemView.setBackgroundResource(expanded ? R.drawable.course_section_head_top_unfold : R.drawable.course_section_head_top_fold);

        itemHolder.headerLayout.setOnClickListener(v -> {
            expanded = !expanded;
            // Rebinding the whole adapter picks up the new item count and the restyled header.
            holder.getBindingAdapter().notifyDataSetChanged();
        });
    }
}
