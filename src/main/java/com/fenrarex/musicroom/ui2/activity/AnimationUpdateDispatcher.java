/*
 * Forwards each ValueAnimator update to one of two static height setters, chosen by the variant
 * given to the constructor, so one listener class serves both the guide list screen and the
 * practice fragment.
 */
package com.fenrarex.musicroom.ui2.activity;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentPractice;

public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    public final View targetView;

    public AnimationUpdateDispatcher(View view, int variant) {
        this.variant = variant;
        this.targetView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Variant 0 goes to GuideListActivity; every other value, not only 1, falls through to
        // StudentFragmentPractice.
        switch (variant) {
            case 0:
            GuideListActivity.setAnimatedHeight(targetView, animation);
                break;
            default:
                StudentFragmentPractice.setAnimatedHeight(targetView, animation);
                break;
        }
    }
}
