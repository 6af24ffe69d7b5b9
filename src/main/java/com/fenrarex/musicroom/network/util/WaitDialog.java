package com.fenrarex.musicroom.network.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs.
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
