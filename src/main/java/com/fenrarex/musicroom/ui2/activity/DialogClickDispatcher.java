/*
 * Routes dialog button clicks to one of two static handlers according to a fixed variant, and
 * keeps two shared instances ready for the guide list and practice dialogs.
 */
package com.fenrarex.musicroom.ui2.activity;

import android.content.DialogInterface;

import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentPractice;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public static final DialogClickDispatcher guideClickListener = new DialogClickDispatcher(0);
    public static final DialogClickDispatcher practiceClickListener = new DialogClickDispatcher(1);
    public final int variant;

    public DialogClickDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Variant 0 calls GuideListActivity; any other value calls the practice fragment handler,
        // passing dialog and which unchanged.
        switch (variant) {
            case 0:
                GuideListActivity.dismissDialog(dialog, which);
                break;
            default:
                StudentFragmentPractice.dismissDeleteDialog(dialog, which);
                break;
        }
    }
}
