/*
 * Fetches the teacher carousel for the stored token and turns each returned JSON object into a
 * BannerData holding its imageUrl and description. load() sends the request, and its callback
 * refills bannerDataList before telling the response listener with the carousel_load ordinal.
 * Callers should therefore read getBannerDataList() once onHttpSucceed arrives.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.BannerData;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import fb.k_2;

import java.util.ArrayList;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherCarouselRequest extends KalleBase {
    private List<BannerData> bannerDataList = new ArrayList<>();

    public KalleTeacherCarouselRequest(Context context) {
        super(context);
    }

    public void load() {
        String token = CONST.readString("token", "");
        // With no stored token the method returns before any request is made, and no listener
        // hears of either success or failure.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 request = k_2.b(CONST.url_teacher_load_carousel);
        request.b.b("token", token);
        request.c(new SimpleCallback<JSONArray>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONArray, String> response) {
                super.onResponse(response);

                if (response.a() && null != response.b) {
                    // The list is emptied only here, on a good response; on failure the banners
                    // from the last success stay in place.
                    bannerDataList.clear();

                    JSONArray jsonArray = response.b;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject carousel = jsonArray.optJSONObject(i);
                        String imageUrl = carousel.optString("imageUrl");
                        String description = carousel.optString("description");
                        BannerData bannerData = new BannerData(imageUrl, description);
                        bannerDataList.add(bannerData);
                    }

                    if (null != getResponseListener()) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.carousel_load.ordinal());
                    }
                } else {
                    if (null != getResponseListener()) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.carousel_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Returns the field itself, so its contents change when a later good response arrives.
     */
    public List<BannerData> getBannerDataList() {
        return bannerDataList;
    }
}
