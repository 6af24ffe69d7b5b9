/*
 * Routes a click to one of three static handlers on a home fragment, chosen by the kind fixed at
 * construction. The fragment and data object captured with it are passed on together with the
 * clicked view, so one listener class serves several screens without an anonymous class per view.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.ui.student.model.StudentSkillDemo;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeSummary;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui2.bean.RecentLesson;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentHome;

/**
 * Shared click listener for the home fragments. kind:
 *   0 = StudentFragmentHomeStart.openDemoVideo (data is a StudentSkillDemo)
 *   1 = TeacherFragmentHomeSummary.onClazzClick (data is a TeacherClazz)
 *   any other value = StudentFragmentHome.forwardUploadClick (data is a RecentLesson)
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;
    public final Object data;

    public HomeClickListener(Fragment fragment, Object data, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The casts run only when a click arrives, so a fragment or data object of the wrong type
        // for the kind shows up as a ClassCastException then, not when the listener is built.
        switch (kind) {
            case 0: StudentFragmentHomeStart.openDemoVideo((StudentFragmentHomeStart) fragment, (StudentSkillDemo) data, v); break;
            case 1: TeacherFragmentHomeSummary.onClazzClick((TeacherFragmentHomeSummary) fragment, (TeacherClazz) data, v); break;
            default: StudentFragmentHome.forwardUploadClick((StudentFragmentHome) fragment, (RecentLesson) data, v); break;
        }
    }
}
