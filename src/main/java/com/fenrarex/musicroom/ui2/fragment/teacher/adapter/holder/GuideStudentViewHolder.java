/*
 * Holds the views of one student row in a RecyclerView list, looking up the container, avatar,
 * name and count text views once when the holder is built, so binding code can set them directly
 * without searching again.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;

public class GuideStudentViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public LinearLayout container;
    public ImageView avatarImage;
    public TextView studentNameText;
    public TextView countDataText;

    public GuideStudentViewHolder(View view) {
        super(view);
        rootView = view;

        container = view.findViewById(R.id.container);
        avatarImage = view.findViewById(R.id.avatar_image);
        studentNameText = view.findViewById(R.id.student_name_text);
        countDataText = view.findViewById(R.id.count_data_text);
    }
}
