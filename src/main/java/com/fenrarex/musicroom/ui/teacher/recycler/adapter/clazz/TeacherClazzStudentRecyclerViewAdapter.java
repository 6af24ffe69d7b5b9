/*
 * Shows a class's students in a RecyclerView, one row per student with the student's name, the
 * parent's name and the parent's phone. The adapter keeps no list of its own. getItemCount and
 * onBindViewHolder both read the request's student list at the moment they run, so once the
 * request has refreshed that list, notifying the adapter is enough to redraw. The request is held
 * only weakly, so the adapter does not keep it alive.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;

import java.lang.ref.WeakReference;

/**
 * 班级学生名单：每行学生姓名、家长和家长电话。数据读自请求的学生列表，刷新后通知即可。
 */
public class TeacherClazzStudentRecyclerViewAdapter extends RecyclerView.Adapter<TeacherClazzStudentRecyclerViewAdapter.StudentViewHolder> {
    /**
     * Every read goes through get() on this reference, so both reads assume the request is still
     * reachable while the list is drawn.
     */
    private final WeakReference<KalleTeacherClazzDataRequest> requestWeakReference;

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView parentText;
        public TextView contactText;

        public StudentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_name);
            parentText = view.findViewById(R.id.text_parent);
            contactText = view.findViewById(R.id.text_contact);
        }
    }

    public TeacherClazzStudentRecyclerViewAdapter(Context context, KalleTeacherClazzDataRequest request) {
        this.requestWeakReference = new WeakReference<>(request);
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_clazz_student_item, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        // Row position maps to the same index in the request's list, so row order follows list
        // order.
        TeacherStudent student = requestWeakReference.get().getStudentList().get(position);
        holder.nameText.setText(student.getStudentName());
        holder.parentText.setText(student.getParentName());
        holder.contactText.setText(student.getParentPhone());
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size; an empty list shows no rows.
        return requestWeakReference.get().getStudentList().size();
    }
}
