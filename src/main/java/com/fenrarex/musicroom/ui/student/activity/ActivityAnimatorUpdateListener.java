/*
 * Forwards each frame of a ValueAnimator to a static view-update method, chosen by an integer: 0
 * goes to the student review screen's handler and any other value goes to the teacher lecture
 * screen's handler. The stored view and flag are passed on unchanged.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;

public final class ActivityAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int target;
    public final View view;
    public final boolean flag;

    public ActivityAnimatorUpdateListener(View view, boolean flag, int target) {
        this.target = target;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // target selects which activity handles the animation step
        switch (this.target) {
            case 0:
                StudentReviewActivity.updateViewAnimation(this.view, this.flag, valueAnimator);
                return;
            // Negative and larger values also land here, so every target value reaches one of the
            // two handlers.
            default:
                TeacherLessonLectureActivity.updateViewAnimation(this.view, this.flag, valueAnimator);
                return;
        }
    }
}
