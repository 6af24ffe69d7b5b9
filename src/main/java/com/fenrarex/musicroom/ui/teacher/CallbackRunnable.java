/*
 * Runnable that forwards to one of seven static helpers, chosen by the kind code fixed at
 * construction. Kinds 0 to 3 target inner-class instances of the forgot-password, guidance,
 * lecture and sign-in screens. Kinds 4 and 5 target the course-forum and notice activities, and
 * every other code targets UploadExampleActivity. The target is cast to the class for its kind, so
 * a mismatched pairing throws ClassCastException only when the task actually runs, not when it is
 * built.
 */
package com.fenrarex.musicroom.ui.teacher;

public final class CallbackRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public CallbackRunnable(Object object, int typeCode) {
        this.kind = typeCode;

        this.target = object;
    }

    @Override
    public final void run() {
        // Dispatch happens at run time, so the same class can carry very different deferred
        // actions, such as button resets, clock updates or input hiding.
        switch (this.kind) {
            case 0:
                ForgetPasswordActivity$6.resetValidateButton(
                        (ForgetPasswordActivity$6) this.target);
                break;
            case 1:
                TeacherGuidanceActivity$2.invokeHideInputWidgetDelayed(
                        (TeacherGuidanceActivity$2) this.target);
                break;
            case 2:
                TeacherLessonLectureActivity$3.runPostedTask(
                        (TeacherLessonLectureActivity$3) this.target);
                break;
            case 3:
                TeacherSignInActivity$5.updateClock(
                        (TeacherSignInActivity$5) this.target);
                break;
            case 4:
                TeacherCourseForumActivity.hideInputWidgetQuietly(
                        (TeacherCourseForumActivity) this.target);
                break;
            case 5:
                TeacherNoticeSimpleActivity.refreshNoticeOnPost((TeacherNoticeSimpleActivity)
                        this.target);
                break;
            // Codes 6 and above, and negatives, land here. measureComment makes
            // UploadExampleActivity measure its comment layout without constraints and store the
            // resulting height.
            default:
                UploadExampleActivity.measureComment((UploadExampleActivity)
                        this.target);
                break;
        }
    }
}
