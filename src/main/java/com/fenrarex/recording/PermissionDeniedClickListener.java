/*
 * Handles the cancel button of the permission confirmation dialog by showing a short toast whose
 * string resource id is read from the dialog's arguments under not_granted_message.
 */
package com.fenrarex.recording;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

public final class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    public final RecordVideoActivity.ConfirmationDialogFragment fragment;
    public final Bundle args;

    public PermissionDeniedClickListener(RecordVideoActivity.ConfirmationDialogFragment fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(fragment.getActivity(), args.getInt("not_granted_message"),
                Toast.LENGTH_SHORT).show();
    }
}
