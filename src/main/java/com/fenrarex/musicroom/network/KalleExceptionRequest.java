/*
 * Posts an exception text to the server together with the stored token and a fixed app type value.
 * The reply is ignored: onResponse is overridden with an empty body, so neither the listener nor
 * the base handling runs.
 */
package com.fenrarex.musicroom.network;

import android.content.Context;

import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import fb.k_2;

import mb.i_2;

public class KalleExceptionRequest extends KalleBase {
    public KalleExceptionRequest(Context context) {
        super(context);
    }

    public void save(String exception) {
        // A missing token reads as an empty string, and the request is still sent.
        String token = CONST.readString("token", "");
        i_2.a_2 req = k_2.d(CONST.url_exception);

        req.b.b("token", token);
        String appType = CONST.AppType.天昱老师端.toString();
        req.i.b("appType", appType);
        req.i.b("exception", exception);
        req.d(new SimpleCallback<String>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<String, String> response) {
            }
        });
    }
}
