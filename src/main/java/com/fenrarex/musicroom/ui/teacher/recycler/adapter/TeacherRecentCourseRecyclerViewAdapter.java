/*
 * Lists the teacher's classes for the recent-course screen. Classes are read from a
 * KalleTeacherRecentRequest on each call rather than kept in a list of the adapter's own, so the
 * row count is whatever that request holds when RecyclerView asks. Each row shows the class name
 * and, from the class's first course, a subject icon plus the next lesson's time and name. Classes
 * without courses or without a next lesson fall back to a default icon and hide the lesson lines.
 * getItemViewType returns the layout id, which onCreateViewHolder inflates directly. getHitView
 * maps a touch to the prepare label, the lecture label or the whole row.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherRecentRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;

public class TeacherRecentCourseRecyclerViewAdapter extends RecyclerView.Adapter<TeacherRecentCourseRecyclerViewAdapter.RecentCourseViewHolder> {
    private WeakReference<Context> contextWeakReference;
    private WeakReference<KalleTeacherRecentRequest> requestWeakReference;

    /**
     * Both the context and the request are held weakly. Stable ids are off, so rows are matched by
     * position only.
     */
    public TeacherRecentCourseRecyclerViewAdapter(Context context, KalleTeacherRecentRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        setHasStableIds(false);
    }

    @Override
    public RecentCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout id, taken from getItemViewType, so it is inflated as is.
        return new RecentCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecentCourseViewHolder holder, int position) {
        KalleTeacherRecentRequest request = requestWeakReference.get();
        Context context = contextWeakReference.get();

        // Only the first course of a class drives the icon and the next-lesson lines; any later
        // courses are not read.
        TeacherClazz clazz = request.getClazzList().get(position);
        if (!clazz.getCourseList().isEmpty() && !TextUtils.isEmpty(clazz.getCourseList().get(0).getSubjectIcon())) {
            // Icon paths are relative and are prefixed with CONST.url_upload. If the load fails,
            // Glide shows the default course drawable.
            String iconUrl = CONST.url_upload + clazz.getCourseList().get(0).getSubjectIcon();
            Glide.with(context)
                    .load(iconUrl)
                    .error(R.drawable.ic_default_course)
                    .into(holder.courseIconImage);
        } else {
            // Clearing first cancels any Glide load still pending on this recycled view, so it
            // cannot replace the default icon set next.
            Glide.with(context).clear(holder.courseIconImage);
            holder.courseIconImage.setImageResource(R.drawable.ic_default_course);
        }
        holder.clazzNameText.setText(clazz.getClazzName());
        // A next lesson counts only when the first course has a non-empty next lesson id. For
        // example, a class whose single course has an empty next lesson id hides both lesson
        // lines.
        if (!clazz.getCourseList().isEmpty() && !TextUtils.isEmpty(clazz.getCourseList().get(0).getNextLessonId())) {
            TeacherCourse course = clazz.getCourseList().get(0);
            // recycled holders may have these hidden from an earlier bind
            holder.recentTimeText.setVisibility(View.VISIBLE);
            holder.recentLessonText.setVisibility(View.VISIBLE);
            // A lesson with no time set shows a fixed not-yet-set message instead of a formatted
            // date.
            if (TextUtils.isEmpty(course.getNextLessonTime())) {
                holder.recentTimeText.setText("尚未设置课程时间");
            } else {
                holder.recentTimeText.setText(DateUtil.timeSemantic(course.getNextLessonTime()));
            }
            holder.recentLessonText.setText(course.getNextLessonName());
        } else {
            holder.recentTimeText.setVisibility(View.GONE);
            holder.recentLessonText.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The returned layout id doubles as the view type, and onCreateViewHolder inflates it
        // directly.
        return R.layout.item_teacher_recent_course_recycler_view;
    }

    @Override
    public int getItemCount() {
        // The count is read from the request on every call. The request must still be reachable,
        // because its class list drives both the count and each bind.
        return requestWeakReference.get().getClazzList().size();
    }

    public static class RecentCourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView courseIconImage;
        public TextView clazzNameText;
        public TextView recentTimeText;
        public TextView recentLessonText;
        public TextView lessonPrepareText;
        public TextView lessonLectureText;

        public RecentCourseViewHolder(View view) {
            super(view);

            this.courseIconImage = view.findViewById(R.id.course_icon_image);
            this.clazzNameText = view.findViewById(R.id.clazz_name_text);
            this.recentTimeText = view.findViewById(R.id.recent_time_text);
            this.recentLessonText = view.findViewById(R.id.lesson_name_text);

            // The prepare and lecture labels are looked up only for hit testing; binding never
            // changes them.
            this.lessonPrepareText = view.findViewById(R.id.lesson_prepare_text);
            this.lessonLectureText = view.findViewById(R.id.lesson_lecture_text);

        }

        /**
         * Checks the prepare label before the lecture label and otherwise returns itemView. The
         * coordinates are tested by ViewUtils.isTouchInView against the passed view, so a touch
         * outside both labels counts as a tap on the whole class row.
         */
        public View getHitView(View view, int x, int y) {
            if (ViewUtils.isTouchInView(view, lessonPrepareText, x, y)) {
                return lessonPrepareText;
            } else if (ViewUtils.isTouchInView(view, lessonLectureText, x, y)) {
                return lessonLectureText;
            }
            return itemView;
        }

    }

}
