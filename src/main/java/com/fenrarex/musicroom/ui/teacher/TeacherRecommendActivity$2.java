package com.fenrarex.musicroom.ui.teacher;

import android.view.View;

class TeacherRecommendActivity$2 implements View.OnClickListener {
    public final TeacherRecommendActivity activity;
    public TeacherRecommendActivity$2(TeacherRecommendActivity activity) {
        this.activity = activity;
    }
    private void dismissInputWidget() {
        activity.hideInputWidget(false);
    }

    @Override
    public void onClick(View v) {
        // Panels are hidden 250 ms after the tap, while the keyboard stays open.
        activity.keyboardSenseView.postDelayed(() -> dismissInputWidget(), 250);
    }
}
