/*
 * Touch listener that routes events to one of three static handlers: the forum comment area, audio
 * playback on the lecture screen, or scroll-view gestures on the recommend screen. The kind code
 * picks the handler, and the activity is cast to match.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.view.MotionEvent;
import android.view.View;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

public final class LectureTouchListener implements View.OnTouchListener {
    public final BaseActivity activity;
    public final int kind;

    public LectureTouchListener(BaseActivity token, int kind) {
        this.kind = kind;
        this.activity = token;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return TeacherCourseForumActivity.onCommentAreaTouch(
                        (TeacherCourseForumActivity) this.activity, view, event);
            case 1:
                return TeacherLessonLectureActivity.playAudioOnTouch(
                        (TeacherLessonLectureActivity) this.activity, view, event);
            // Kinds 2 and above land here. A kind paired with an activity of another class throws
            // ClassCastException on the first touch.
            default:
                return TeacherRecommendActivity.onScrollViewTouchGesture(
                        (TeacherRecommendActivity) this.activity, view, event);
        }
    }
}
