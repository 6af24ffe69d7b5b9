/*
 * Fetches the carousel banners for a signed-in student and keeps them in a list that callers read
 * through getBannerDataList. load sends the stored token and, on a usable response, turns each
 * JSON item into a BannerData with its imageUrl and description. It then reports the outcome to
 * the response listener, using the carousel_load ordinal as the request code.
 */
package com.fenrarex.musicroom.network.student;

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

public class KalleStudentCarouselRequest extends KalleBase {
    /**
     * The same list object is cleared and refilled in place, so a failed response leaves the
     * previous banners untouched.
     */
    private List<BannerData> bannerDataList = new ArrayList<>();

    public KalleStudentCarouselRequest(Context context) {
        super(context);
    }

    public void load() {
        final String token = CONST.readString("token", "");
        // Without a stored token no request is sent and no listener callback fires at all.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_student_load_carousel);
        builder.b.b("token", token);
        builder.c(new SimpleCallback<JSONArray>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONArray, String> response) {
                super.onResponse(response);
                // The list is rebuilt only when response.a() is true and response.b is not null;
                // every other case goes to onHttpFailed.
                if (response.a() && response.b != null) {
                    bannerDataList.clear();
                    JSONArray jsonArray = response.b;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        String imageUrl = json.optString("imageUrl");
                        String description = json.optString("description");
                        BannerData bannerData = new BannerData(imageUrl, description);
                        bannerDataList.add(bannerData);
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.carousel_load.ordinal());
                    }
                    return;
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.carousel_load.ordinal());
                }
            }
        });
    }

    public List<BannerData> getBannerDataList() {
        return bannerDataList;
    }
}
