/*
 * Shows a list of class students, each with a checkable name plus the parent name and phone taken
 * from the student's first relation, and lets the user tick students by tapping the name. The
 * adapter reads the caller's list in place: a tap flips the CheckedTextView and writes the new
 * state back into that ClazzStudent through toggleStudentSelection, so the caller can read the
 * selections straight from the same list.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;
import com.fenrarex.musicroom.ui2.bean.RelationItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class TeacherStudentSelectRecyclerViewAdapter extends RecyclerView.Adapter<TeacherStudentSelectRecyclerViewAdapter.StudentViewHolder> {
    private WeakReference<Context> contextWeakReference;
    /**
     * Held by reference, so selection changes made by taps land in the caller's own objects.
     */
    private List<ClazzStudent> studentList;

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView parentText;
        public TextView phoneText;

        /**
         * Looks up the four child views once per inflated row; nameText is later cast to
         * CheckedTextView, so tv_name_text must be that widget or binding throws
         * ClassCastException.
         */
        public StudentViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
            avatarImage = view.findViewById(R.id.sdv_avatar_image);
            nameText = view.findViewById(R.id.tv_name_text);
            parentText = view.findViewById(R.id.tv_parent_text);
            phoneText = view.findViewById(R.id.tv_phone_text);
        }
    }

    public TeacherStudentSelectRecyclerViewAdapter(Context context, List<ClazzStudent> studentList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.studentList = studentList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource id itself as the view type, so onCreateViewHolder can
        // inflate viewType directly; every row shares this one type.
        return R.layout.item_select_student;
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        ClazzStudent student = studentList.get(position);
        holder.nameText.setText(student.getStudent().getRealName());
        // Both selected and checked states are set from the model on each bind, since a recycled
        // holder still carries the previous student's check mark.
        holder.nameText.setSelected(student.isSelected());
        ((CheckedTextView) holder.nameText).setChecked(student.isSelected());

        // Only the first relation is shown. With an empty list, parentText and phoneText are
        // cleared so a recycled holder shows nothing from another student.
        if(!student.getRelationList().isEmpty()) {
            RelationItem item = student.getRelationList().get(0);

            holder.parentText.setText(item.getOther().getRealName());
            holder.phoneText.setText(item.getOther().getTelephone());
        } else {
            holder.parentText.setText("");
            holder.phoneText.setText("");
        }

        // The listener is set again on every bind so it captures this position's student rather
        // than the one the holder showed before.
        holder.nameText.setOnClickListener(view -> toggleStudentSelection(student, view));
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new StudentViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }


    /**
     * Flips the view first and then copies its new state into the model, so view and model agree
     * after the tap; e.g. an unchecked name becomes checked and student.isSelected() turns true.
     */
    private static void toggleSelection(ClazzStudent student, View viewNamePicker) {
        CheckedTextView nameText = (CheckedTextView) viewNamePicker;
        nameText.setChecked(!nameText.isChecked());
        student.setSelected(nameText.isChecked());
    }

    public static void toggleStudentSelection(ClazzStudent clazzStudent, View studentNamePicker) {
        toggleSelection(clazzStudent, studentNamePicker);
    }
}
