/*
 * Touch listener that routes events to either the app-bar handler of a TeacherCommentActivity or
 * the horizontal tool-scroll handler of a TeacherLessonLectureActivity, chosen by the kind code.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.view.MotionEvent;
import android.view.View;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

public final class ContentTouchListener implements View.OnTouchListener {
    public final BaseActivity activity;
    public final int kind;

    public ContentTouchListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return ((TeacherCommentActivity) this.activity).onAppBarTouch(view, event);
            // Any kind other than 0 lands here. The handler's boolean goes back to the framework,
            // where true consumes the touch.
            default:
                return ((TeacherLessonLectureActivity) this.activity).onToolHScrollTouch(view, event);
        }
    }
}
