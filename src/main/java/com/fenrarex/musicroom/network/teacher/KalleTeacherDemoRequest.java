/*
 * Loads the teacher's skill demo videos page by page and accumulates them in one MapPage. loadDemo
 * picks the page number from the paging state left by the previous reply. The callback passes the
 * reply's demoPage object to parseDemoPage, which updates the paging fields, clears the collected
 * demos when the server marks the page first, and appends the new ones. The outcome goes to the
 * response listener with the demo_load ordinal.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSkillDemo;

import fb.k_2;

import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherDemoRequest extends KalleBase {

    /**
     * Paging state and collected demos shared by loadDemo, which reads it to choose the next page,
     * and parseDemoPage, which writes it.
     */
    private MapPage<String, TeacherSkillDemo> skillDemoPage = new MapPage<>();

    public KalleTeacherDemoRequest(Context context) {
        super(context);
    }

    /**
     * Appends to the given list without clearing it. The subject fields stay unset when the demo
     * has no subject object.
     */
    private void parseDemoList(List<TeacherSkillDemo> demoList, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            TeacherSkillDemo demo = new TeacherSkillDemo();
            JSONObject object = jsonArray.optJSONObject(i);
            demo.setDemoId(object.optString("demoId"));
            demo.setVideoUrl(object.optString("videoUrl"));
            demo.setThumbUrl(object.optString("thumbUrl"));
            demo.setDescription(object.optString("description"));
            demo.setCreateTime(object.optString("createTime"));
            JSONObject subjectObject = object.optJSONObject("subject");
            if (subjectObject != null) {
                demo.setSubjectId(subjectObject.optString("subjectId"));
                demo.setSubjectName(subjectObject.optString("subjectName"));
            }
            demoList.add(demo);
        }
    }

    private void parseDemoPage(JSONObject pageObject) {
        // 设置索引
        skillDemoPage.setPageIndex(pageObject.optInt("pageIndex") + 1);
        // 设置分页大小
        skillDemoPage.setPageSize(pageObject.optInt("pageSize"));
        // 设置分页总数
        skillDemoPage.setTotalPages(pageObject.optInt("totalPages"));
        // 设置数据总量
        skillDemoPage.setTotalRows(pageObject.optInt("totalElements"));
        // 是否是第一页数据
        skillDemoPage.setFirst(pageObject.optBoolean("first"));
        // 是否是最后一页数据
        skillDemoPage.setLast(pageObject.optBoolean("last"));
        // Clearing depends on the server's first flag, not on loadDemo's isFirst argument, so
        // later pages append to the earlier ones.
        if (skillDemoPage.isFirst()) {
            skillDemoPage.getDataList().clear();
        }

        JSONArray contentArray = pageObject.optJSONArray("content");
        if (contentArray != null) {
            parseDemoList(skillDemoPage.getDataList(), contentArray);
        }
    }

    public void loadDemo(boolean isFirst) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        // isFirst true gives 1. Not first and not last gives the stored index plus one. Not first
        // but already at the last page also falls back to 1.
        int pageIndex = 1; // 加载数据的开始索引
        if (!isFirst && !skillDemoPage.isLast()) {
            pageIndex = skillDemoPage.getPageIndex() + 1;
        }

        l_2.a_2 request = k_2.b(CONST.url_teacher_load_demo);
        request.b.b("token", token);
        request.a("pageIndex", pageIndex);
        request.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // Success is reported even without demoPage; the page then stays as it was.
                if (response.a()) {
                    JSONObject resp = response.b;
                    if (resp != null) {
                        JSONObject pageObject = resp.optJSONObject("demoPage");
                        if (pageObject != null) {
                            parseDemoPage(pageObject);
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

    public MapPage<String, TeacherSkillDemo> getSkillDemoPage() {
        return skillDemoPage;
    }
}
