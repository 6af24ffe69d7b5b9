/*
 * Loads skill demo videos page by page into skillDemoPage, using the stored token. loadDemo picks
 * the page number from the current paging state and sends it. On a result it passes demoPage to
 * parseDemoPage, which copies the paging fields and appends the parsed demos to the page's data
 * list. The listener is then told of success or failure.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Page;
import com.fenrarex.musicroom.model.SkillDemo;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleDemoRequest extends KalleBase {

    /**
     * Holds both the paging state from the last response and the demos gathered across pages.
     */
    public Page<String, SkillDemo> skillDemoPage = new Page<>();

    /**
     * Create new Instance
     *
     * @param context Context
     */
    public KalleDemoRequest(Context context) {
        super(context);
    }

    public void loadDemo(boolean isFirst) {
        String token = CONST.readString("token", "");
        // With no token nothing is sent and no listener method is called.
        if (TextUtils.isEmpty(token)) return;
        // pageNum stays 1 when isFirst is true or the stored page is marked last. Otherwise it is
        // the stored index plus one; for example, index 2 and not last requests page 3.
        int pageNum = 1; // first page
        if (!isFirst && !skillDemoPage.isLast())
            pageNum = skillDemoPage.getPageIndex() + 1;

        l.b_2 request = s.e(CONST.url_load_demo);
        request.b.a("token", token);
        request.a("number", pageNum);

        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject object = (JSONObject) response.b;
                    JSONObject demoPage = object.optJSONObject("demoPage");
                    if (demoPage != null) parseDemoPage(demoPage);
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.demo_load;
                        getResponseListener().onHttpSucceed(6);
                    }
                } else {
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.demo_load;
                        getResponseListener().onHttpFailed(6);
                    }
                }
            }
        });
    }

    /**
     * Appends one SkillDemo per element to demoList; subject fields are set only when a subject
     * object is present.
     */
    private void parseDemoList(List<SkillDemo> demoList, JSONArray dataList) {
        for (int i = 0; i < dataList.length(); i++) {
            SkillDemo demo = new SkillDemo();
            JSONObject object = dataList.optJSONObject(i);
            demo.setDemoId(object.optLong("demoId"));
            demo.setVideoUrl(object.optString("videoUrl"));
            demo.setThumbUrl(object.optString("thumbUrl"));
            demo.setDescription(object.optString("description"));
            JSONObject subject = object.optJSONObject("subject");
            if (subject != null) {
                demo.setSubjectId(subject.optLong("subjectId"));
                demo.setSubjectName(subject.optString("subjectName"));
            }
            demoList.add(demo);
        }
    }

    private void parseDemoPage(JSONObject page) {
        // The stored index comes from the response's number, so the next loadDemo counts on from
        // what the server returned, not from what was requested.
        skillDemoPage.setPageIndex(page.optInt("number"));
        skillDemoPage.setPageSize(page.optInt("size"));
        skillDemoPage.setTotalPages(page.optInt("totalPages"));
        skillDemoPage.setTotalRows(page.optInt("totalElements"));
        skillDemoPage.setFirst(page.optBoolean("first"));
        skillDemoPage.setLast(page.optBoolean("last"));
        // The data list is cleared only when the response says this is the first page. Later pages
        // append, so the list grows across calls.
        if (skillDemoPage.isFirst()) skillDemoPage.getDataList().clear();
        JSONArray content = page.optJSONArray("content");
        if (content != null) parseDemoList(skillDemoPage.getDataList(), content);
    }

    public Page<String, SkillDemo> getSkillDemoPage() {
        return skillDemoPage;
    }

}
