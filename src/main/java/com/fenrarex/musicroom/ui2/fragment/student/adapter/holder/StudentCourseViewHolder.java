/*
 * Holds the views of one course row in a student list and maps a touch point to the child it
 * landed on. The constructor looks up the course name, class, campus and room views once.
 * getHitView tests the course name first, then the class text, and otherwise returns the whole
 * item.
 */
package com.fenrarex.musicroom.ui2.fragment.student.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

public class StudentCourseViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public View clazzNameLayout;
    public TextView clazzNameText;
    public View clazzInfoLayout;
    public TextView courseNameText;
    public TextView campusNameText;
    public TextView roomNameText;
    public TextView clazzText;

    public StudentCourseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        clazzNameLayout = rootView.findViewById(R.id.class_name_layout);
        clazzInfoLayout = rootView.findViewById(R.id.class_info_layout);
        courseNameText = rootView.findViewById(R.id.course_name_text);
        clazzNameText = rootView.findViewById(R.id.class_name_text);
        campusNameText = rootView.findViewById(R.id.campus_name_text);
        roomNameText = rootView.findViewById(R.id.room_name_text);
        clazzText = rootView.findViewById(R.id.class_text);
    }

    // Returns the touched clickable child, otherwise the whole item.
    public View getHitView(View root, int x, int y) {
        // Unlike the other holders, this test checks only where the touch fell, not whether the
        // view is shown. If the two views overlap, the course name wins.
        if (ViewUtils.isTouchInView(root, courseNameText, x, y)) {
            return courseNameText;
        }
        else if (ViewUtils.isTouchInView(root, clazzText, x, y)) {
            return clazzText;
        }
        return this.itemView;
    }
}
