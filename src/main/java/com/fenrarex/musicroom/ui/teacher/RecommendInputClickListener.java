/*
 * Waits 250 ms after the input field is tapped, then hides the activity's input panels and leaves
 * the soft keyboard open.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.view.View;

class RecommendInputClickListener implements View.OnClickListener {
    public final TeacherRecommendActivity activity;
    public RecommendInputClickListener(TeacherRecommendActivity activity) {
        this.activity = activity;
    }
    private void dismissInputWidget() {
        activity.hideInputWidget(false);
    }

    @Override
    public void onClick(View v) {
        // Posting through a view runs the hide on the UI thread.
        activity.keyboardSenseView.postDelayed(() -> dismissInputWidget(), 250);
    }
}
