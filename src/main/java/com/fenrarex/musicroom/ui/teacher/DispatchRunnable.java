/*
 * Runnable that forwards to one of six actions on teacher screens, chosen by the kind code fixed
 * at construction. These cover a countdown text update, hiding input panels, a recent-course
 * refresh and measuring a comment layout. The target is cast to the class for its kind, so the
 * creator must pair the code and the object correctly.
 */
package com.fenrarex.musicroom.ui.teacher;

public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public DispatchRunnable(Object object, int typeCode) {
        this.kind = typeCode;

        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ForgetPasswordActivity$6.updateCountdownText(
                        (ForgetPasswordActivity$6) this.target);
                break;
            case 1:
                ((UploadExampleActivity) this.target).hideInputWidget(false);
                break;
            case 2:
                TeacherCommentActivity.hideInputPanel(
                        (TeacherCommentActivity) this.target);
                break;
            case 3:
                TeacherLessonPrepareActivity.invokeHideInputWidget(
                        (TeacherLessonPrepareActivity) this.target);
                break;
            case 4:
                TeacherRecentCourseActivity.refreshRecentOnPost(
                        (TeacherRecentCourseActivity) this.target);
                break;
            // Codes 5 and above, and negatives, fall through to the recommend activity's
            // comment-layout measurement.
            default:
                TeacherRecommendActivity.measureCommentLayout(
                        (TeacherRecommendActivity) this.target);
                break;
        }
    }
}
