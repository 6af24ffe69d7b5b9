/*
 * Uses the same dispatch scheme as the other home click listener, for demo items. Type code 0
 * opens a skill demo video from the teacher start page, and every other code goes to the teacher
 * home fragment's demo handler.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.ui.teacher.model.TeacherSkillDemo;
import com.fenrarex.musicroom.ui2.bean.DemoItem;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentHome;

public final class TeacherHomeClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment fragment;
    public final Object data;

    public TeacherHomeClickListener(Fragment fragment, Object data, int type) {
        this.type = type;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // The fragment and data given to the constructor must suit the type code, or the casts
        // below throw ClassCastException on the first click.
        switch (type) {
            case 0:
                TeacherFragmentHomeStart.openDemoVideo((TeacherFragmentHomeStart) fragment, (TeacherSkillDemo) data, v);
                break;
            default:
                TeacherFragmentHome.dispatchDemoClick((TeacherFragmentHome) fragment, (DemoItem) data, v);
                break;
        }
    }
}
