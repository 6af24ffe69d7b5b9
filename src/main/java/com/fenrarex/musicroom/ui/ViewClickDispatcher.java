/*
 * Routes a view click to one of several static handlers, chosen by an integer kind fixed at
 * construction, passing the stored target and the clicked view.
 */
package com.fenrarex.musicroom.ui;

import android.view.View;

import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.lesson.TeacherLessonCallRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.activity.GuideListActivity;
import com.fenrarex.musicroom.ui2.bean.CourseWithPractice;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1 and 2 select their own handlers, and any other value falls to the
        // CourseWithPractice handler. The target is cast to the type the chosen handler expects,
        // so a mismatched kind and target throw ClassCastException on click.
        switch (kind) {
            case 0:
                ImagePagerActivity.onViewClicked((ImagePagerActivity) target, view);
                return;
            case 1:
                TeacherLessonCallRecyclerViewAdapter.toggleStudentPresent((TeacherStudent) target, view);
                return;
            case 2:
                GuideListActivity.showKeyboardDelayed((GuideListActivity) target, view);
                return;
            default:
                CourseWithPractice.dispatchHeaderRootClick((CourseWithPractice) target, view);
                return;
        }
    }
}
