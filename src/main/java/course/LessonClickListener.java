package course;

import android.view.View;

import com.fenrarex.musicroom.sectioned.clazz.CourseSection;

/**
 * Tap on a lesson row of a course section. The section's listener (CourseSectionListener) declares
 * no callback, so the tap opens nothing.
 */
public class LessonClickListener implements View.OnClickListener {

    private final CourseSection section;
    private final LessonViewHolder holder;

    public LessonClickListener(CourseSection section, LessonViewHolder holder) {
        this.section = section;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    }
}
