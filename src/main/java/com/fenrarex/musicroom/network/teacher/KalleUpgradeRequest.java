/*
 * Asks the server for the latest release of an app and passes the result to a listener supplied by
 * the caller. versionCheck sends the app name with the stored token. Its callback stores the
 * response's description, version code and download URL in the public fields, then calls
 * VersionCheckListener.onUpgradeHandle with the installed version code alongside them. The
 * listener is called only when the response names the music_teacher app, and the listener decides
 * whether an upgrade is needed.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.AppUtil;

import fb.RequestFactory;

import mb.Request;
import mb.Response;

import org.json.JSONObject;

public class KalleUpgradeRequest extends KalleBase {
    /**
     * 描述,更新内容
     */
    public String description;
    /**
     * 应用更新后的新版本
     */
    public long newVersion;
    /**
     * 应用更新的URL
     */
    public String updateUrl;

    public KalleUpgradeRequest(Context context) {
        super(context);
    }

    public String getDescription() {
        return description;
    }

    public long getNewVersion() {
        return newVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public interface VersionCheckListener {
        void onUpgradeHandle(long oldVersion, long newVersion, String description,
                             String updateUrl);
    }

    /**
     * Does nothing without a stored token. The listener is also skipped when it is null, when the
     * request fails or when the body is empty, and in those cases the fields keep their earlier
     * values.
     */
    public void versionCheck(String appName,
                             VersionCheckListener checkListener) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Request.RequestBuilder builder = RequestFactory.request(CONST.url_last_version);
        builder.headers.add("token", token);

        // 升级请求透传参数
        builder.params.add("appName", appName);
        builder.perform(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                if (response.isSuccessful()
                        && null != response.result && null != checkListener) {
                    long oldVersion = AppUtil.getVersionCode(KalleUpgradeRequest.this.getContext());
                    JSONObject jsonObject = response.result;
                    String appNameResp = jsonObject.optString("appName");
                    // The fields are updated before the app-name check, so a response naming a
                    // different app still changes them without notifying the listener. The check
                    // compares against the fixed music_teacher name, ignoring case, not against
                    // the appName argument.
                    description = jsonObject.optString("description");
                    newVersion = jsonObject.optLong("versionCode");
                    updateUrl = jsonObject.optString("downloadUrl");

                    if (CONST.AppName.music_teacher.toString().equalsIgnoreCase(appNameResp)) {
                        checkListener.onUpgradeHandle(oldVersion, newVersion, description, updateUrl);
                    }
                }
            }
        });
    }
}
