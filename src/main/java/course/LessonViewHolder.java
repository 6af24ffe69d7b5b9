/*
 * Looks up the lesson row's views once, when the holder is created, so binding can fill cover,
 * names and state without searching the layout again. The fields are final and keep pointing at
 * these views for the holder's life.
 */
package course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;

/**
 * One lesson row of a course section (item_section_content).
 */
public class LessonViewHolder extends RecyclerView.ViewHolder {

    public final View contentLayout;
    public final View itemLayout;
    public final ImageView coverImage;
    public final TextView lessonNameView;
    public final TextView topicNameView;
    public final TextView lessonStateView;

    public LessonViewHolder(View view) {
        super(view);
        // Each field is null when the inflated row has no view with that id.
        contentLayout = view.findViewById(R.id.content_layout);
        itemLayout = view.findViewById(R.id.item_layout);
        coverImage = view.findViewById(R.id.cover_image);
        lessonNameView = view.findViewById(R.id.lesson_name_view);
        topicNameView = view.findViewById(R.id.topic_name_view);
        lessonStateView = view.findViewById(R.id.lesson_state_view);
    }
}
