/*
 * Routes view clicks by the kind fixed at construction. Kind 0 forwards to the login activity's
 * exit-app handler, and every other value goes to the teacher example activity's click-ignoring
 * handler, with the view passed through unchanged.
 */
package com.fenrarex.musicroom.ui.login;

import android.view.View;

import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;

public final class LoginViewClickListener implements View.OnClickListener {
    public static final LoginViewClickListener loginHandler = new LoginViewClickListener(0);
    public static final LoginViewClickListener teacherExampleHandler = new LoginViewClickListener(1);

    public final int kind;

    public LoginViewClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LoginActivity.onExitAppClick(v);
                return;
            }
            default: {
                TeacherExampleActivity.ignoreClick(v);
                return;
            }
        }
    }
}
