/*
 * Click handler that, 250 ms after a click, calls the activity's hideInputWidget(false) through
 * its keyboard sense view.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.view.View;

class CommentInputClickListener implements View.OnClickListener {
    public final TeacherCommentActivity activity;

    public CommentInputClickListener(TeacherCommentActivity activity) {
        this.activity = activity;
    }

    public static void hideInputWidgetAction(CommentInputClickListener listener) {
        listener.hideInputWidgetFromClick();
    }

    private void hideInputWidgetFromClick() {
        this.activity.hideInputWidget(false);
    }

    @Override
    public void onClick(View view) {
        // Passing false closes the emoji and compound panels but leaves the soft keyboard open.
        this.activity.keyboardSenseView.postDelayed(() -> hideInputWidgetAction(this), 250);
    }
}
