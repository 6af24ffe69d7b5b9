/*
 * Wraps the account calls: login, password reset, SMS code sending, campus sign-in and profile
 * update. Login and profile update copy the returned user fields into preferences through
 * CONST.writePreference, and login also stores the new token. Sign-in and profile update read that
 * stored token and return early, with no callback, when it is empty, so a successful login has to
 * come first. Each call reports success or failure through the listener with its own
 * CONST.HttpRequestType ordinal, except sendSmsCode, which reports neither.
 */
package com.fenrarex.musicroom.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.DateUtil;

import fb.k_2;

import java.util.Date;

import mb.i_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleLoginRequest extends KalleBase {
    /**
     * Set from the first entry of signedList after a successful sign-in. It stays null until then
     * and keeps its old value when a later reply has no entries.
     */
    private Date signedTime;

    private void parseLoginResult(JSONObject jsonObject) {
        parseLoginResult(jsonObject, true);
    }

    /**
     * updateInfo passes refreshToken as false, so its reply updates the user fields without
     * replacing the stored token. Any user field missing from the reply is written as an empty
     * string, because optString returns one.
     */
    private void parseLoginResult(JSONObject jsonObject, boolean refreshToken) {
        if(refreshToken) {
            CONST.writePreference("token", jsonObject.optString("token"));
        }

        JSONObject user = jsonObject.optJSONObject("user");

        if(user != null) {
            CONST.writePreference("userId", user.optString("userId"));
            CONST.writePreference("username", user.optString("username"));
            CONST.writePreference("realName", user.optString("realName"));
            CONST.writePreference("pictures", user.optString("pictures"));
            CONST.writePreference("signature", user.optString("signature"));
            CONST.writePreference("telephone", user.optString("telephone"));
            CONST.writePreference("userType", user.optString("userType"));
            CONST.writePreference("birthDate", user.optString("birthDate"));
            CONST.writePreference("gender", user.optString("gender"));
            // Stores only a flag, true when the server sent a non-empty password value; the value
            // itself is never written.
            CONST.writePreference("password", !TextUtils.isEmpty(user.optString("password")));
        }
    }

    public KalleLoginRequest(Context context) {
        super(context);
    }

    public Date getSignedTime() {
        return signedTime;
    }

    public void login(String username, String password) {
        i_2.a_2 req = k_2.d(CONST.url_login);

        req.i.b("username", username);
        req.i.b("password", password);
        req.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                // The token and user fields are written before the listener is notified, so the
                // listener can read them at once.
                if(response.a() && response.b != null) {
                    JSONObject jsonObject = response.b;

                    parseLoginResult(jsonObject);

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.login.ordinal());
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.login.ordinal());
                    }
                }
            }
        });
    }

    public void resetPassword(String telephone, String password, String smsCode) {
        i_2.a_2 req = k_2.d(CONST.url_password_reset);

        req.i.b("telephone", telephone);
        req.i.b("password", password);
        req.i.b("smsCode", smsCode);
        req.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                // Only response.a() is checked here, so a reply without a body still counts as
                // success.
                if(response.a()) {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.password_reset.ordinal());
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.password_reset.ordinal());
                    }
                }
            }
        });
    }

    public void sendSmsCode(String telephone, String smsType) {
        i_2.a_2 req = k_2.d(CONST.url_smscode_send);

        req.i.b("telephone", telephone);
        req.i.b("smsType", smsType);
        req.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                // Only the base handling runs here; the listener is never notified, so the caller
                // gets no success or failure signal.
                super.onResponse(response);
            }
        });
    }

    public void signIn(String campusId, String address, double longitude, double latitude, double distance) {
        String token = CONST.readString("token", "");

        // Without a token the method returns silently, and no callback fires, so a waiting caller
        // gets neither success nor failure.
        if(TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 req = k_2.d(CONST.url_teacher_signIn);

        req.b.b("token", token);
        req.i.b("campusId", campusId);
        req.i.b("address", address);
        req.a("longitude", longitude);
        req.a("latitude", latitude);
        req.a("distance", distance);
        req.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if(response.a() && response.b != null) {
                    JSONObject jsonObject = response.b;
                    JSONArray signedList = jsonObject.optJSONArray("signedList");

                    // Only the createTime of the first signed entry is kept; an empty or missing
                    // array leaves signedTime unchanged.
                    if(signedList != null && signedList.length() > 0) {
                        JSONObject signObject = signedList.optJSONObject(0);

                        signedTime = DateUtil.parseDate(signObject.optString("createTime"));
                    }

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.sign.ordinal());
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.sign.ordinal());
                    }
                }
            }
        });
    }

    public void updateInfo(String smsCode, String telephone, String username, String pictures, String birthDate, String gender, String signature) {
        String token = CONST.readString("token", "");

        // Same silent early return as signIn when no token is stored.
        if(TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 req = k_2.d(CONST.url_info_update);

        req.b.b("token", token);
        req.i.b("smsCode", smsCode);
        req.i.b("telephone", telephone);
        req.i.b("username", username);
        req.i.b("pictures", pictures);
        req.i.b("birthDate", birthDate);
        req.i.b("gender", gender);
        req.i.b("signature", signature);
        req.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if(response.a() && response.b != null) {
                    JSONObject jsonObject = response.b;

                    // false keeps the current token, because this reply is parsed only for its
                    // user fields.
                    parseLoginResult(jsonObject, false);

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.info_update.ordinal());
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.info_update.ordinal());
                    }
                }
            }
        });
    }
}
