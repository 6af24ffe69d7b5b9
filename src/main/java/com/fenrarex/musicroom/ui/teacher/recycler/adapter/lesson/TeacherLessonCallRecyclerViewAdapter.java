/*
 * Lists a lesson's students for roll call, numbering rows from 1 and showing each name as a
 * checkable item whose check mark mirrors the student's present flag. Tapping a name flips both
 * the check mark and the flag on that same student object, so attendance is recorded in the
 * request's list itself. The list is read through a weakly held request on every count and bind,
 * and a missing request or list gives an empty roster.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherLessonRequest;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;

import java.lang.ref.WeakReference;

public class TeacherLessonCallRecyclerViewAdapter
                                extends RecyclerView.Adapter<TeacherLessonCallRecyclerViewAdapter.StudentViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private WeakReference<KalleTeacherLessonRequest> requestWeakReference;

    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public TextView studentNumText;
        public CheckedTextView studentNameText;

        public StudentViewHolder(@NonNull View itemView) {
            super(itemView);

            studentNumText = itemView.findViewById(R.id.text_view_student_num);
            studentNameText = itemView.findViewById(R.id.scroll_view_pager_option);
        }

    }

    // 点击学生名字切换出勤状态
    private static void togglePresent(TeacherStudent studentItem, View view) {
        // Views that are not a CheckedTextView are ignored; the flag is copied from the view's new
        // state, so an unchecked name becomes checked and the student becomes present.
        if (view instanceof CheckedTextView) {
            CheckedTextView textView = (CheckedTextView) view;
            textView.setChecked(!textView.isChecked());
            studentItem.setPresent(textView.isChecked());
        }
    }

    public TeacherLessonCallRecyclerViewAdapter(Context context, KalleTeacherLessonRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
    }


    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = contextWeakReference.get();

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_teacher_lesson_call_item, viewGroup, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder viewHolder, int position) {
        KalleTeacherLessonRequest request = requestWeakReference.get();
        if (request == null || request.getStudentList() == null) {
            return;
        }



        TeacherStudent student = request.getStudentList().get(position);

        // Row numbers are 1-based, so position 0 shows "1".
        viewHolder.studentNumText.setText(String.valueOf(position + 1));
        viewHolder.studentNameText.setText(student.getStudentName());
        // Setting the check mark from the model on every bind clears any state left on a recycled
        // holder.
        viewHolder.studentNameText.setChecked(student.isPresent());

        // The listener is replaced on each bind, so it captures the student now shown in this
        // holder.
        viewHolder.studentNameText.setOnClickListener(view -> togglePresent(student, view));
    }

    @Override
    public int getItemCount() {
        KalleTeacherLessonRequest request = requestWeakReference.get();

        if (request == null || request.getStudentList() == null) {
            return 0;
        }

        return request.getStudentList().size();
    }

    /**
     * Public wrapper around togglePresent for callers outside the adapter.
     */
    public static void onStudentNameClick(TeacherStudent student, View view) {
        togglePresent(student, view);
    }

}
