/*
 * Touch listener that sends events either to the forum activity's recycler-area handler or to the
 * recommend activity's app-bar gesture handler, chosen by the kind code.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.view.MotionEvent;
import android.view.View;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

public final class ForumTouchListener implements View.OnTouchListener {
    public final BaseActivity activity;
    public final int kind;

    public ForumTouchListener(BaseActivity token, int kind) {
        this.kind = kind;
        this.activity = token;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return TeacherCourseForumActivity.onRecyclerAreaTouch(
                        (TeacherCourseForumActivity) this.activity, view, event);
            // Every kind except 0 treats the activity as a TeacherRecommendActivity. Whatever the
            // handler returns decides whether the framework treats the touch as consumed.
            default:
                return TeacherRecommendActivity.onAppBarTouchGesture(
                        (TeacherRecommendActivity) this.activity, view, event);
        }
    }
}
