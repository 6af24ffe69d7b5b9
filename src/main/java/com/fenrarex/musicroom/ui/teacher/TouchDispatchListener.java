/*
 * Touch listener that routes events to one of three activity handlers, chosen by the kind code:
 * comment-screen scrolling, lecture vertical tool scrolling, or drawing on the lesson-prepare
 * screen.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.view.MotionEvent;
import android.view.View;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

public final class TouchDispatchListener implements View.OnTouchListener {
    public final BaseActivity activity;
    public final int kind;

    public TouchDispatchListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return ((TeacherCommentActivity) this.activity).onScrollTouch(view, event);
            case 1:
                return ((TeacherLessonLectureActivity) this.activity).onToolVScrollTouch(view, event);
            // Kinds 2 and above land here. The handler's return value tells the framework whether
            // the drawing touch was consumed.
            default:
                return ((TeacherLessonPrepareActivity) this.activity).handleDrawingTouch(view, event);
        }
    }
}
