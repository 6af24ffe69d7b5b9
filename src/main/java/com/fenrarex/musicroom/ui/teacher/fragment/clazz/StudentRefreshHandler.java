/*
 * Turns a swipe-to-refresh gesture into a call to TeacherFragmentClazzStudent.postInitialRefresh,
 * using the student fragment and anchor view it holds.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.clazz;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.view.MultiImageView;

public final class StudentRefreshHandler implements SwipeRefreshLayout.OnRefreshListener,
        MultiImageView.ImageItemClickListener {
    public final Object student;
    public final Object anchorView;

    public StudentRefreshHandler(Object student, Object anchorView) {
        this.student = student;
        this.anchorView = anchorView;
    }

    @Override
    public final void onRefresh() {
        // Both fields are typed Object and are cast only here, so an argument of the wrong type
        // passed to the constructor fails with a ClassCastException on the first refresh.
        TeacherFragmentClazzStudent.postInitialRefresh(
                (TeacherFragmentClazzStudent) student, (View) anchorView);
    }
}
