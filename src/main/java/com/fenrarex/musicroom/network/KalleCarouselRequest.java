/*
 * Fetches carousel banners using the stored token and keeps each one as an image URL and
 * description pair in bannerDataList. Callers read the list after the response listener reports
 * success. load sends the request; its callback refills the list and then reports request type 7
 * to the listener as either success or failure.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.j.d.b3.a_2;
import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleCarouselRequest extends KalleBase {
    public List<a_2> bannerDataList;

    public KalleCarouselRequest(Context context) {
        super(context);
        bannerDataList = new ArrayList<>();
    }

    public List<a_2> getBannerDataList() {
        return bannerDataList;
    }

    public void load(){
        String token = CONST.readString("token", "");
        // With no saved token nothing is sent and the listener is never called, so a caller
        // waiting for success or failure hears neither.
        if(TextUtils.isEmpty(token)) return;
        l.b_2 request = s.e(CONST.url_load_carousel);
        request.b.a("token", token);
        request.a(new SimpleCallback<JSONArray>(super.getContext()) {
            @Override
            public void onResponse(k<JSONArray, String> jsonItem) {
                super.onResponse(jsonItem);
                if(jsonItem.a() && jsonItem.b != null){
                    // The list is cleared only on a successful response, so a failed load leaves
                    // the previous banners in place.
                    bannerDataList.clear();
                    JSONArray array = jsonItem.b;
                    for(int i = 0; i < array.length(); i++){
                        JSONObject object = array.optJSONObject(i);
                        // optString returns an empty string for a missing key, so an entry without
                        // imageUrl still adds a banner with an empty URL.
                        String url = object.optString("imageUrl");
                        String title = object.optString("description");
                        a_2 bannerData = new a_2(url, title);
                        bannerDataList.add(bannerData);
                    }
                    // 7: CONST.HttpRequestType.carousel_load
                    if(getResponseListener() != null) getResponseListener().onHttpSucceed(7);
                    return;
                }
                if(getResponseListener() != null) getResponseListener().onHttpFailed(7);
            }
        });
    }
}
