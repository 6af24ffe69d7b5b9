/*
 * Asks the server for the latest app version and passes the installed and online version codes to
 * a caller's listener, which decides whether to upgrade. Nothing is reported when no token is
 * stored, when the listener is null, when the response does not pass its check, or when the
 * returned app name differs.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.i;
import c.o.a.z.k;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.util.AppUtil;

import org.json.JSONObject;

public class KalleUpgradeRequest extends KalleBase {

    public KalleUpgradeRequest(Context context) {
        super(context);
    }


    /**
     * 在线更新
     */
    public void versionCheck(String appName, VersionCheckListener checkListener) {
        // An empty token ends the check silently, and the listener is never called.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        i.b_2 builder = s.j(CONST.url_last_version);
        builder.b.a("token", token);
        builder.j.a("appName", appName);
        builder.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                // Unlike the recent-data request, this callback does not call the base onResponse.
                if (response.a() && response.b != null) {
                    JSONObject data = response.b;
                    if (checkListener != null) {
                        long versionCode = AppUtil.getVersionCode(KalleUpgradeRequest.this.getContext());
                        String name = data.optString("appName");
                        String description = data.optString("description");
                        long onlineVersionCode = data.optLong("versionCode");
                        String downloadUrl = data.optString("downloadUrl");
                        // The reply is matched case-insensitively against the fixed music_teacher
                        // name, not against the appName argument.
                        if (CONST.AppName.music_teacher.name().equalsIgnoreCase(name)) {
                            checkListener.onUpgradeHandle(versionCode, onlineVersionCode, description, downloadUrl);
                        }
                    }
                }
            }
        });
    }


    /**
     * Receives both version codes unchanged, so the comparison and any download are the
     * implementer's choice.
     */
    public interface VersionCheckListener {
        void onUpgradeHandle(long currentVersionCode, long onlineVersionCode, String description, String downloadUrl);
    }

}
