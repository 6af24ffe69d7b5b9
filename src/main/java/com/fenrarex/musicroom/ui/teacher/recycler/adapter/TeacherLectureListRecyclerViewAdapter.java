/*
 * Binds TeacherLecture records to timeline rows showing class, course and lesson names, with the
 * timeline label taken from each lecture's start time. Stable ids come from each lecture's log id.
 * The connector lines above and below a row are hidden at the ends of the list, so the timeline
 * starts at the first row and stops at the last.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLecture;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherLectureListRecyclerViewAdapter extends RecyclerView.Adapter<TeacherLectureListRecyclerViewAdapter.LectureViewHolder> {
    private WeakReference<Context> contextWeakReference;
    private List<TeacherLecture> lectureList;

    /**
     * The context is held weakly. Stable ids let RecyclerView match rows by log id across data-set
     * refreshes.
     */
    public TeacherLectureListRecyclerViewAdapter(Context context, List<TeacherLecture> lectureList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.lectureList = lectureList;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        if (lectureList.isEmpty()) return 0;
        // Log ids must be decimal number strings, or Long.parseLong throws NumberFormatException.
        // An empty list yields 0 rather than indexing into it.
        return Long.parseLong(lectureList.get(position).getLogId());
    }

    @Override
    public LectureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LectureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_lecture_list_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LectureViewHolder holder, int position) {
        float scale = contextWeakReference.get().getResources().getDisplayMetrics().density; // 屏幕分辨率

        // With an empty list nothing is bound and the holder is left as it was.
        if (lectureList.isEmpty()) {
            return;
        }

        final TeacherLecture lecture = lectureList.get(position);

        // Uses the same end rules as the practice timeline. Of three rows, row 0 hides its upper
        // line, row 2 its lower line and row 1 shows both; a lone row hides both.
        if (position == 0 && position == lectureList.size() - 1) { // only one
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        } else if (position == lectureList.size() - 1) {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        }

        holder.clazzNameText.setText(lecture.getClazzName());
        holder.courseNameText.setText(lecture.getCourseName());
        holder.lessonNameText.setText(lecture.getLessonName());

        // Only the start time feeds the timeline label, through DateUtil.timelineSemantic.
        holder.timelineText.setText(DateUtil.timelineSemantic(lecture.getStartTime()));
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is returned as the view type, but onCreateViewHolder inflates the same
        // layout whatever type it receives.
        return R.layout.item_teacher_lecture_list_recycler_view;
    }

    @Override
    public int getItemCount() {
        return lectureList.size();
    }

    private static String parseMinute(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static class LectureViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        private LinearLayout backgroundLayout;
        public TextView clazzNameText;
        public TextView courseNameText;
        public TextView lessonNameText;

        public LectureViewHolder(View view) {
            super(view);
            this.view = view;

            upperLineView = view.findViewById(R.id.upper_line);
            lowerLineView = this.view.findViewById(R.id.lower_line);
            timelineText = this.view.findViewById(R.id.timeline_text);

            backgroundLayout = this.view.findViewById(R.id.background_layout);

            clazzNameText = this.view.findViewById(R.id.clazz_name_text);
            courseNameText = this.view.findViewById(R.id.course_name_text);
            lessonNameText = this.view.findViewById(R.id.lesson_name_text);

        }

    }

}
