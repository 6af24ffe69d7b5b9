/*
 * Caches the text views of one class row and works out which child a touch landed on, so a click
 * listener can tell a tap on the class text apart from a tap on the row as a whole.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

public class TeacherClazzViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;

    public TextView clazzNameText;
    public TextView schoolNameText;
    public TextView campusNameText;
    public TextView clazzRoomText;
    public TextView guideStateText;

    public TextView clazzText;

    public TeacherClazzViewHolder(View view) {
        super(view);
        rootView = view;

        clazzNameText = view.findViewById(R.id.clazz_name_text);
        schoolNameText = view.findViewById(R.id.school_name_text);
        campusNameText = view.findViewById(R.id.campus_name_text);
        clazzRoomText = view.findViewById(R.id.clazz_room_text);
        guideStateText = view.findViewById(R.id.guide_state_text);
        clazzText = view.findViewById(R.id.clazz_text);
    }

    /**
     * Returns the class text if ViewUtils reports (x, y) inside it, measured against container;
     * any touch that misses it falls back to the row's itemView, so the caller treats it as a tap
     * on the whole row.
     */
    public View getHitView(View container, int x, int y) {
        if (ViewUtils.isTouchInView(container, clazzText, x, y)) {
            return clazzText;
        }
        return itemView;
    }
}
