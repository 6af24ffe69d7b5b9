/*
 * Routes a dialog button click to a static handler picked by the kind given at construction,
 * passing the stored target, the dialog and the button id.
 */
package com.fenrarex.musicroom.ui.login;

import android.content.DialogInterface;

import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentMine;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 goes to the login agreement handler and every other kind to the unregister
        // confirmation, with the target cast to match.
        switch (kind) {
            case 0:
                LoginActivity.onAgreementAccepted((LoginActivity) target, dialog, which);
                return;
            default:
                TeacherFragmentMine.confirmUnregister((TeacherFragmentMine) target, dialog, which);
                return;
        }
    }
}
