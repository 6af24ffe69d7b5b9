package com.fenrarex.musicroom.ui.student.fragment.home;

import android.view.MotionEvent;
import android.view.View;

import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeGuidance;

/**
 * Shared touch listener for the home fragments. kind:
 *   0 = StudentFragmentHomePractice.forwardTouch (fragment is a StudentFragmentHomePractice)
 *   any other value = TeacherFragmentHomeGuidance.handleTouch (fragment is a TeacherFragmentHomeGuidance)
 */
public final class HomeTouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final BaseHomeFragment fragment;

    public HomeTouchDispatcher(BaseHomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast follows the kind. If the kind and fragment type do not match, a
        // ClassCastException is thrown on the first touch, not when the listener is built.
        switch (kind) {
            case 0: return StudentFragmentHomePractice.forwardTouch((StudentFragmentHomePractice) fragment, v, event);
            // Every kind other than 0 lands here, so an unknown value is treated as the teacher
            // guidance case.
            default: return TeacherFragmentHomeGuidance.handleTouch((TeacherFragmentHomeGuidance) fragment, v, event);
        }
    }
}
