/*
 * Lists courses in a compact row layout inside a RecyclerView. getItemViewType returns that
 * layout's resource id, onCreateViewHolder inflates it, and the holder receives the same id as its
 * view type. The holder exposes the root view, its view type and the flag, name, time, members and
 * confirm views as public fields, found once by id. onBindViewHolder sets nothing, and
 * getItemCount reports a fixed 25 rows.
 */
package com.fenrarex.musicroom.ui.student.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;

import java.lang.ref.WeakReference;

/** 表示学生课程的小型布局 **/
public class StudentCourseSmallRecyclerViewAdapter
        extends RecyclerView.Adapter<StudentCourseSmallRecyclerViewAdapter.ClassroomSmallViewHolder> {

    private WeakReference<Context> contextWeakReference;

    public StudentCourseSmallRecyclerViewAdapter(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        // Declares that item ids are stable; this adapter does not override getItemId.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ClassroomSmallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType holds a layout resource id, so it is inflated directly and also passed to the
        // holder.
        View view = inflater.inflate(viewType, parent, false);
        return new ClassroomSmallViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassroomSmallViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 25 and does not depend on any data.
        return 25;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so this is the only view type the holder can receive.
        return R.layout.frame_student_course_small_default;
    }

    public static class ClassroomSmallViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public int viewType;
        public ImageView flagImage;
        public TextView nameText;
        public TextView timeText;
        public TextView membersText;
        public TextView confirmText;

        /**
         * Stores the root view and the view type alongside the looked-up child views, so code
         * outside the adapter can read them directly.
         */
        public ClassroomSmallViewHolder(View view, int viewType) {
            super(view);

            this.view = view;
            this.viewType = viewType;
            flagImage = (ImageView)view.findViewById(R.id.flag_image);
            nameText = (TextView)view.findViewById(R.id.name_text);
            timeText = (TextView)view.findViewById(R.id.time_text);
            membersText = (TextView)view.findViewById(R.id.members_text);
            confirmText = (TextView)view.findViewById(R.id.confirm_text);
        }
    }
}
