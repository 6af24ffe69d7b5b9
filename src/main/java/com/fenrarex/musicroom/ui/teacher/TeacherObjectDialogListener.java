/*
 * Dispatches dialog clicks by kind to one of two teacher activities or to a student fragment.
 * Because the target is held as Object, a fragment can be a target as well as an activity.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.DialogInterface;

import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentMine;

public final class TeacherObjectDialogListener implements DialogInterface.OnClickListener {
    // Selects which target handles the click
    public final int kind;
    public final Object target;

    public TeacherObjectDialogListener(Object object, int kind) {
        this.kind = kind;
        target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kinds 0 and 1 go to the lecture and sign-in activities. Any other value reaches the
        // fragment's unregister handler, with the dialog and button index passed unchanged.
        switch (kind) {
            case 0 -> TeacherLessonLectureActivity.dismissDialogAndFinish((TeacherLessonLectureActivity) target, dialogInterface, i);
            case 1 -> TeacherSignInActivity.finishAfterSignSuccess((TeacherSignInActivity) target, dialogInterface, i);
            default -> StudentFragmentMine.onUnregisterConfirm((StudentFragmentMine)target, dialogInterface, i);
        };
    }
}
