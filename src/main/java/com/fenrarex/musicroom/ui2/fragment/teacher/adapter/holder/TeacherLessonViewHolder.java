/*
 * Caches the views of one lesson row and works out which of its prepare, lecture and example
 * action texts a touch hit, falling back to the row itself.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

public class TeacherLessonViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "PracticeMainRecyclerViewHolder";
    public final View rootView;
    public View container;
    public ImageView lessonImage;
    public TextView lessonNameText;
    public TextView lessonStateText;
    public TextView lessonTopicText;
    public TextView guideStateText;

    public TextView prepareText;
    public TextView lectureText;
    public TextView exampleText;

    public TeacherLessonViewHolder(View view) {
        super(view);
        rootView = view;

        container = view.findViewById(R.id.container);
        lessonImage = view.findViewById(R.id.lesson_image);
        lessonNameText = view.findViewById(R.id.lesson_name_text);
        lessonStateText = view.findViewById(R.id.lesson_state_text);
        lessonTopicText = view.findViewById(R.id.lesson_topic_text);
        guideStateText = view.findViewById(R.id.guide_state_text);

        prepareText = view.findViewById(R.id.prepare_text);
        lectureText = view.findViewById(R.id.lecture_text);
        exampleText = view.findViewById(R.id.example_text);
    }

    /**
     * Checks prepare, then lecture, then example, and takes the first text that is currently shown
     * and whose bounds, measured against container, contain (x, y). The isShown test keeps a
     * hidden action from claiming a tap. For example, a touch where a hidden prepare text would
     * sit falls through to the lecture and example checks, and finally to itemView.
     */
    public View getHitView(View container, int x, int y) {
        if (prepareText.isShown() && ViewUtils.isTouchInView(container, prepareText, x, y)) {
            return prepareText;
        } else if (lectureText.isShown() && ViewUtils.isTouchInView(container, lectureText, x, y)) {
            return lectureText;
        } else if (exampleText.isShown() && ViewUtils.isTouchInView(container, exampleText, x, y)) {
            return exampleText;
        }

        // 点项目本身
        return itemView;
    }
}
