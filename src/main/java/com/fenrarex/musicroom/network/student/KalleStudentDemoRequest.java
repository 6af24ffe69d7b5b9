/*
 * Loads a child's skill demo videos page by page and keeps them in one Page object. loadDemo picks
 * the page number from the Page's last-page state. Its callback passes the demoPage object to
 * parseDemoPage, which copies the paging fields, clears the data list when the server marks the
 * page as first, and appends the parsed demos. The outcome reaches the inherited response listener
 * as demo_load.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentSkillDemo;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.Page;

import fb.k_2;

import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleStudentDemoRequest extends KalleBase {
    /**
     * Accumulates demos across calls. Its paging fields describe the most recent page received,
     * and its data list grows until a first page clears it.
     */
    private Page<StudentSkillDemo> skillDemoPage = new Page<>();

    public KalleStudentDemoRequest(Context context) {
        super(context);
    }

    private void parseDemoList(List<StudentSkillDemo> demoList, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i ++) {
            StudentSkillDemo demo = new StudentSkillDemo();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            demo.setDemoId(jsonObject.optLong("demoId"));
            demo.setVideoUrl(jsonObject.optString("videoUrl"));
            demo.setThumbUrl(jsonObject.optString("thumbUrl"));
            demo.setDescription(jsonObject.optString("description"));
            // The server's createTime becomes the demo time.
            demo.setDemoTime(jsonObject.optString("createTime"));

            JSONObject subjectObject = jsonObject.optJSONObject("subject");
            if (subjectObject != null) {
                demo.setSubjectId(subjectObject.optLong("subjectId"));
                demo.setSubjectName(subjectObject.optString("subjectName"));
            }

            demoList.add(demo);
        }
    }

    private void parseDemoPage(JSONObject jsonObject) {
        skillDemoPage.setPageIndex(jsonObject.optInt("pageIndex"));
        skillDemoPage.setPageSize(jsonObject.optInt("pageSize"));
        skillDemoPage.setTotalPages(jsonObject.optInt("totalPages"));
        // The server's totalElements is stored as the page's total rows.
        skillDemoPage.setTotalRows(jsonObject.optInt("totalElements"));
        skillDemoPage.setFirst(jsonObject.optBoolean("first"));
        skillDemoPage.setLast(jsonObject.optBoolean("last"));

        // Clearing depends on the response's first flag, not on the init argument of loadDemo, so
        // a page-1 response replaces the list and later pages append to it.
        if (skillDemoPage.isFirst()) {
            skillDemoPage.getDataList().clear();
        }

        JSONArray contentArray = jsonObject.optJSONArray("content");
        if (contentArray != null) {
            parseDemoList(skillDemoPage.getDataList(), contentArray);
        }
    }

    public void loadDemo(boolean init) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String childId = MusicApp.selectedChildId;
        // Page numbers start at 1. A non-initial call advances from the last received page, so
        // after page 2 it asks for page 3. Once the last page has arrived, it asks for page 1
        // again, which then clears and reloads the list.
        int pageIndex = 1;
        if (!init && !skillDemoPage.isLast()) {
            pageIndex = skillDemoPage.getPageIndex() + 1;
        }
        l_2.a_2 builder = k_2.b(CONST.url_student_load_demo);
        builder.b.b("token", token);
        builder.a("pageIndex", pageIndex);
        builder.h.a("childId", childId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                // As in the course load, success is reported for any successful response with a
                // body, whether or not demoPage was present.
                super.onResponse(response);
                if (response.a()) {
                    JSONObject jsonObject = response.b;
                    if (jsonObject != null) {
                        JSONObject contentObject = jsonObject.optJSONObject("demoPage");
                        if (contentObject != null) {
                            parseDemoPage(contentObject);
                        }
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.demo_load.ordinal());
                        }
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.demo_load.ordinal());
                }
            }
        });
    }

    public Page<StudentSkillDemo> getSkillDemoPage() {
        return skillDemoPage;
    }
}
