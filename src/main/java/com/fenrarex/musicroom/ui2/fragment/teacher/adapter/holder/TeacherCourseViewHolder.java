/*
 * Caches the views of one course row and turns a touch point into the child that was hit. This
 * lets the list's click handler handle taps on the course name, example, material, discussion and
 * class texts separately from taps on the row itself.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

public class TeacherCourseViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public View clazzNameLayout;
    public View clazzInfoLayout;
    public TextView courseNameText;
    public TextView clazzNameText;
    public TextView campusNameText;
    public TextView roomNameText;
    public TextView exampleText;
    public TextView materialText;
    public TextView discussText;

    public TextView clazzText;

    public TeacherCourseViewHolder(View view) {
        super(view);
        rootView = view;

        clazzNameLayout = view.findViewById(R.id.clazz_name_layout);
        clazzInfoLayout = view.findViewById(R.id.clazz_info_layout);
        courseNameText = view.findViewById(R.id.course_name_text);
        clazzNameText = view.findViewById(R.id.clazz_name_text);
        campusNameText = view.findViewById(R.id.campus_name_text);
        roomNameText = view.findViewById(R.id.room_name_text);

        exampleText = view.findViewById(R.id.example_text);
        materialText = view.findViewById(R.id.material_text);
        discussText = view.findViewById(R.id.discuss_text);
        clazzText = view.findViewById(R.id.clazz_text);
    }

    /**
     * Tests the five tappable texts in a fixed order and returns the first whose bounds contain
     * (x, y), as computed by ViewUtils against container. If the bounds of two texts overlap, the
     * earlier one in this chain wins. If no text matches, the method falls through to itemView.
     */
    public View getHitView(View container, int x, int y) {
        if (ViewUtils.isTouchInView(container, courseNameText, x, y)) return courseNameText;
        else if (ViewUtils.isTouchInView(container, exampleText, x, y)) return exampleText;
        else if (ViewUtils.isTouchInView(container, materialText, x, y)) return materialText;
        else if (ViewUtils.isTouchInView(container, discussText, x, y)) return discussText;
        else if (ViewUtils.isTouchInView(container, clazzText, x, y)) return clazzText;

        // 点项目本身
        return itemView;
    }
}
