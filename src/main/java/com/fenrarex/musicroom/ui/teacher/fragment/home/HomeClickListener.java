/*
 * Routes a click on a home-screen item to a static handler that an integer type code picks. It
 * passes the fragment, the item's data and the clicked view. The constructor only stores these
 * three values, and onClick casts the fragment and the data to the types that the chosen handler
 * needs.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui2.bean.RecentLesson;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentHome;

public final class HomeClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment fragment;
    public final Object data;

    public HomeClickListener(Fragment fragment, Object data, int type) {
        this.type = type;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 opens a lecture from the teacher start page, type 1 goes to the summary page's
        // practice handler, and any other value goes to the student home review handler. If the
        // fragment or the data does not match the type code, the cast throws ClassCastException.
        switch (type) {
            case 0:
                TeacherFragmentHomeStart.openLessonLecture((TeacherFragmentHomeStart) fragment, (TeacherCourse) data, v);
                break;
            case 1:
                TeacherFragmentHomeSummary.onPracticeClick((TeacherFragmentHomeSummary) fragment, (TeacherPractice) data, v);
                break;
            default:
                StudentFragmentHome.forwardReviewClick((StudentFragmentHome) fragment, (RecentLesson) data, v);
                break;
        }
    }
}
