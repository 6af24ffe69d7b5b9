/*
 * Routes dialog button clicks to one of three static handlers, picked by the kind fixed at
 * construction. Kind 0 goes to the login activity's agreement-declined handler, kind 1 to the
 * student practice fragment's dismiss handler, and any other value to the teacher class-group
 * fragment's handler. Dialog and button index pass through unchanged. The shared instances give
 * callers a ready listener for each kind.
 */
package com.fenrarex.musicroom.ui.login;

import android.content.DialogInterface;

import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomePractice;
import com.fenrarex.musicroom.ui.teacher.fragment.clazz.TeacherFragmentClazzGroup;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public static final LoginDialogClickListener loginHandler = new LoginDialogClickListener(0);
    public static final LoginDialogClickListener studentPracticeHandler = new LoginDialogClickListener(1);
    public static final LoginDialogClickListener teacherClazzHandler = new LoginDialogClickListener(2);

    public final int kind;

    public LoginDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                LoginActivity.onAgreementDeclined(dialog, which);
                return;
            }
            case 1: {
                StudentFragmentHomePractice.dismissDialog(dialog, which);
                return;
            }
            default: {
                TeacherFragmentClazzGroup.onDialogClick(dialog, which);
                return;
            }
        }
    }
}
