/*
 * Routes a dialog button press to the static confirmDownload handler of one of three fragment
 * classes, chosen by handlerType. It passes along the stored fragment, target name and target id,
 * together with the dialog and the pressed button. The fragment given to the constructor must be
 * of the class that handlerType selects.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeMine;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentMine;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int handlerType;

    public final Fragment fragment;

    public final String targetName;

    public final long targetId;

    public DialogClickDispatcher(Fragment fragment, String targetName, long targetId, int handlerType) {
        this.handlerType = handlerType;
        this.fragment = fragment;
        this.targetName = targetName;
        this.targetId = targetId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0 selects the student page, 1 the first teacher page, and every other value the second
        // teacher page. The cast throws ClassCastException if the stored fragment is of another
        // class.
        switch(this.handlerType) {
            case 0:
                StudentFragmentHomeMine.confirmDownload((StudentFragmentHomeMine) this.fragment, this.targetName, this.targetId, dialog, which);
                return;
            case 1:
                TeacherFragmentHomeMine.confirmDownload((TeacherFragmentHomeMine) this.fragment, this.targetName, this.targetId, dialog, which);
                return;
            default:
                TeacherFragmentMine.confirmDownload((TeacherFragmentMine) this.fragment, this.targetName, this.targetId, dialog, which);
                return;
        }
    }
}
