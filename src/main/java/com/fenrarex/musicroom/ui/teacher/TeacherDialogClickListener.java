/*
 * Routes a dialog button click to one of three activities, chosen by the kind code fixed at
 * construction. The stored activity is cast to the matching subclass only when the click arrives.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.DialogInterface;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

public final class TeacherDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which activity handles the click
    public final int kind;
    public final BaseActivity activity;

    public TeacherDialogClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 reaches the lecture activity, 1 the prepare activity, and any other value the
        // sign-in activity. An activity of the wrong type throws ClassCastException at click time.
        switch (kind) {
            case 0 -> ((TeacherLessonLectureActivity) activity).startLectureOnConfirm(dialog, which);
            case 1 -> ((TeacherLessonPrepareActivity) activity).dismissAndFinish(dialog, which);
            default -> ((TeacherSignInActivity) activity).closeFromSignDialog(dialog, which);
        };
    }
}
