/*
 * Forwards a click to one of two static handlers that need only the clicked view, picked by kind.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.view.View;

import com.fenrarex.musicroom.ui2.activity.AboutActivity;

/**
 * Stateless click listeners.
 * kind 0 = StudentFragmentHomeStart.showCourseCompletedToast
 * any other value = AboutActivity.showAbout
 */
public final class HomeNavClickListener implements View.OnClickListener {
    /**
     * These are shared instances: the listener holds no per-view state, so one object can be set
     * on any number of views.
     */
    public static final HomeNavClickListener startListener = new HomeNavClickListener(0);
    public static final HomeNavClickListener aboutListener = new HomeNavClickListener(1);

    public final int kind;
    public HomeNavClickListener(int kind) { this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: StudentFragmentHomeStart.showCourseCompletedToast(v); break;
            default: AboutActivity.showAbout(v); break;
        }
    }
}
