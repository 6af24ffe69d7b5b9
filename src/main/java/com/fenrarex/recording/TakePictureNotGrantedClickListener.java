/*
 * Shows a short toast whenever the dialog button it is attached to is clicked, using the dialog
 * fragment's activity as the context and a message id taken from the Bundle given to the
 * constructor.
 */
package com.fenrarex.recording;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

public final class TakePictureNotGrantedClickListener implements DialogInterface.OnClickListener {
    // Props {{{
    public final TakePictureActivity.ConfirmationDialogFragment dialogFragment;
    public final Bundle arguments;
    // }}}

    //--- Public ---------------------------------------------------------------------------------

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // not_granted_message is read with getInt and passed to the resource-id overload of
        // makeText, so the Bundle must hold a string resource id rather than the text itself.
        Toast.makeText(dialogFragment.getActivity(),
            arguments.getInt("not_granted_message"),
            Toast.LENGTH_SHORT).show();
    } /* onClick */
    // }}}

    //--- Constructor ----------------------------------------------------------------------------

    public TakePictureNotGrantedClickListener(TakePictureActivity.ConfirmationDialogFragment df, Bundle args) {
        dialogFragment = df;
        arguments = args;
    } /* TakePictureNotGrantedClickListener */

} /* TakePictureNotGrantedClickListener */

/* vim: set foldmethod=marker: */
