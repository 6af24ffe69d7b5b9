/*
 * ValueAnimator update listener that sends each animation frame to one of four handlers, chosen by
 * the kind code given at construction. Kinds 0 to 2 pass the target, cast to View, together with
 * the animator to static height-updating methods on the forum, guidance and recommend activities.
 * Every other kind applies the animated value directly as a scale. Because the target is an
 * untyped Object, pairing a kind with the wrong target type fails on the first frame with
 * ClassCastException.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.textfield.p_2;

import java.util.Objects;

public final class AnimatorDispatchListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimatorDispatchListener(Object object, int typeCode) {
        this.kind = typeCode;

        this.target = object;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updateAnim) {
        switch (this.kind) {
            case 0:
                TeacherCourseForumActivity.applyAnimatedHeight(
                        (View) this.target, updateAnim);
                break;
            case 1:
                TeacherGuidanceActivity.invokeUpdateDropHeight(
                        (View) this.target, updateAnim);
                break;
            case 2:
                TeacherRecommendActivity.applyDropHeight(
                        (View) this.target, updateAnim);
                break;
            // This branch needs the target to be an e_2 that is also a p_2. The requireNonNull
            // check makes a null target fail with NullPointerException before any scaling happens.
            default:
                com.google.android.material.textfield.e_2 dropdown =
                        (com.google.android.material.textfield.e_2) this.target;
                p_2 helper = (p_2) dropdown;
                Objects.requireNonNull(helper);
                // The animator must produce Float values here, or the cast throws. The same number
                // drives both axes, so the scale stays uniform: for example, a frame value of 0.5
                // halves both width and height.
                float currentValue = ((Float) updateAnim.getAnimatedValue()).floatValue();
                helper.d.setScaleX(currentValue);
                helper.d.setScaleY(currentValue);
                break;
        }
    }
}
