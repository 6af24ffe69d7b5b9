/*
 * Holds the views of one lesson row in a student list and maps a touch point to a button in it.
 * The constructor looks up the image, state, topic, name and guide state views once. getHitView
 * gives priority to the review button, then the practice button, and falls back to the whole item.
 */
package com.fenrarex.musicroom.ui2.fragment.student.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

public class StudentLessonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the same string as StudentPracticeHolder.TAG.
     */
    public static final String TAG = "PracticeMainRecyclerViewHolder";
    public final View rootView;
    public View container;
    public ImageView lessonImage;
    public TextView lessonStateText;
    public TextView lessonTopicText;
    public TextView lessonNameText;
    public TextView guideStateText;
    public TextView reviewText;
    public TextView practiceText;

    public StudentLessonViewHolder(View view) {
        super(view);
        this.rootView = view;
        container = rootView.findViewById(R.id.container);

        lessonImage = rootView.findViewById(R.id.lesson_image);
        lessonNameText = rootView.findViewById(R.id.lesson_name_text);
        lessonStateText = rootView.findViewById(R.id.lesson_state_text);
        lessonTopicText = rootView.findViewById(R.id.lesson_topic_text);
        guideStateText = rootView.findViewById(R.id.guide_state_text);
        reviewText = rootView.findViewById(R.id.review_text);
        practiceText = rootView.findViewById(R.id.practice_text);
    }

    // Returns the touched visible button, otherwise the whole item.
    public View getHitView(View root, int x, int y) {
        // Both buttons are checked with isShown, so a hidden button never takes the touch. Review
        // is tested first, so it wins where the two overlap.
        if (reviewText.isShown() && ViewUtils.isTouchInView(root, reviewText, x, y)) {
            return reviewText;
        }
        else if (practiceText.isShown() && ViewUtils.isTouchInView(root, practiceText, x, y)) {
            return practiceText;
        }
        return this.itemView;
    }
}
