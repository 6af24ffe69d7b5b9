/*
 * Loads the teacher agreement list and opens a single agreement by id, and reports each result to
 * the listener inherited from KalleBase with the ordinal of the matching CONST.HttpRequestType.
 * load() refills the cached agreementList from the server array, so getAgreementList() reflects
 * the latest successful load. open() caches nothing and passes the returned agreement object
 * straight to the listener.
 */
package com.fenrarex.musicroom.network;

import android.content.Context;

import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.Agreement;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import fb.k_2;

import java.util.ArrayList;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleAgreementRequest extends KalleBase {
    /**
     * Created once in the constructor, then cleared and refilled in place, so callers that keep
     * the returned reference see later loads.
     */
    private List<Agreement> agreementList;

    private void parseAgreement(JSONObject jsonAgreement) {
        Agreement agreement = new Agreement();
        agreement.setAgreementId(jsonAgreement.optString("agreementId"));
        agreement.setAgreementName(jsonAgreement.optString("agreementName"));
    }

    private void parseAgreementList(JSONArray jsonAgreementList) {
        // Clearing first means a reply holding an empty array leaves the list empty instead of
        // keeping the old entries.
        agreementList.clear();

        for(int i = 0; i < jsonAgreementList.length(); i++) {
            Agreement agreement = new Agreement();
            JSONObject jsonAgreement = jsonAgreementList.optJSONObject(i);

            // optString gives an empty string for a missing key, so an entry with absent fields is
            // still added.
            agreement.setAgreementId(jsonAgreement.optString("agreementId"));
            agreement.setAgreementName(jsonAgreement.optString("agreementName"));

            agreementList.add(agreement);
        }
    }

    public KalleAgreementRequest(Context context) {
        super(context);

        agreementList = new ArrayList<>();
    }

    public List<Agreement> getAgreementList() {
        return agreementList;
    }

    public void load() {
        l_2.a_2 req = k_2.b(CONST.url_teacher_load_agreement);
        // The agreement type sent is the string form of a fixed CONST.AgreementType constant.
        String agreementType = CONST.AgreementType.天昱教师端.toString();

        req.h.a("agreementType", agreementType);

        req.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                // Success needs response.a() to be true and a non-null body in response.b; any
                // other reply only calls onHttpFailed.
                if(response.a() && response.b != null) {
                    JSONArray agreementList = response.b.optJSONArray("agreementList");

                    // A reply without an agreementList array still reports success, and the
                    // previously loaded list stays as it was.
                    if(agreementList != null) {
                        parseAgreementList(agreementList);
                    }

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.agreement_load.ordinal());
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.agreement_load.ordinal());
                    }
                }
            }
        });
    }

    public void open(String agreementId) {
        l_2.a_2 req = k_2.b(CONST.url_teacher_open_agreement);
        req.h.a("agreementId", agreementId);

        req.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if(response.a() && response.b != null) {
                    // optJSONObject returns null when the key is absent, so on success the
                    // listener can receive a null object.
                    JSONObject agreement = response.b.optJSONObject("agreement");

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.agreement_open.ordinal(), agreement);
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.agreement_open.ordinal());
                    }
                }
            }
        });
    }
}
