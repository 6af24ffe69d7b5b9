/*
 * Runnable that calls one of five static helpers on teacher screens, chosen by the kind code fixed
 * at construction. The target is cast to the class that matches that kind, so each kind must be
 * paired with an instance of the right class, or run() throws ClassCastException. The two final
 * fields are set once and never change, so one instance can be posted to a handler or view again
 * and again.
 */
package com.fenrarex.musicroom.ui.teacher;

public final class ActionRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public ActionRunnable(Object object, int typeCode) {
        this.kind = typeCode;

        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TeacherLessonPrepareActivity$3.invokeHideWidget(
                        (TeacherLessonPrepareActivity$3) this.target);
                break;
            case 1:
                RecommendInputClickListener.hideInputWidgetFromClick(
                        (RecommendInputClickListener) this.target);
                break;
            case 2:
                TeacherExampleActivity.showKeyboard(
                        (TeacherExampleActivity) this.target);
                break;
            case 3:
                TeacherGuidanceActivity.invokeGetViewMeasureHeight(
                        (TeacherGuidanceActivity) this.target);
                break;
            // Every code other than 0 to 3 reaches this branch, negatives included, and the target
            // is treated as a TeacherLessonPrepareActivity.
            default:
                TeacherLessonPrepareActivity.invokeViewMeasureHeight(
                        (TeacherLessonPrepareActivity) this.target);
                break;
        }
    }
}
