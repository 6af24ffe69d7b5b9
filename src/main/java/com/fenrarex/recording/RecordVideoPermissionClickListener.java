/*
 * Turns a dialog button click into a runtime permission request. The permission names and the
 * request code come from the Bundle given to the constructor, and the request is made on the
 * dialog fragment's activity.
 */
package com.fenrarex.recording;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public final class RecordVideoPermissionClickListener implements DialogInterface.OnClickListener {
    // Props {{{
    public final RecordVideoActivity.ConfirmationDialogFragment dialogFragment;
    public final Bundle arguments;
    // }}}

    //--- Public ---------------------------------------------------------------------------------

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // Both dialog and which are ignored, so whichever button this listener is attached to
        // starts the request.
        String permissions[] = arguments.getStringArray("permissions");
        // A missing permissions entry fails here, before anything is requested.
        if (permissions == null) throw new IllegalArgumentException();
        // Bundle.getInt yields 0 when request_code is absent.
        int request_code = arguments.getInt("request_code");
        ActivityCompat.requestPermissions(dialogFragment.getActivity(), permissions, request_code);
    } /* onClick */
    // }}}

    //--- Constructor ----------------------------------------------------------------------------

    public RecordVideoPermissionClickListener(RecordVideoActivity.ConfirmationDialogFragment df, Bundle args) {
        dialogFragment = df;
        arguments = args;
    } /* RecordVideoPermissionClickListener */

} /* RecordVideoPermissionClickListener */

/* vim: set foldmethod=marker: */
