/*
 * Fetches a teacher's classroom list and keeps it for getClassroomList. load sends the stored
 * token with a requestSize of 10, and when the response holds a JSONArray it rebuilds the list and
 * then notifies the listener with the clazz_load ordinal. A tag object created with this instance
 * is used both in load and in cancel.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.Classroom;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;

import fb.k_2;

import java.util.ArrayList;
import java.util.List;

import mb.i_2;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class KalleClassroomRequest extends KalleBase {
    /**
     * The same instance is assigned to postRequest.g in load and given to k_2.a in cancel; it is
     * created once per object and never replaced.
     */
    private Object tag = new Object();
    private List<Classroom> classroomList = new ArrayList<>();

    public KalleClassroomRequest(Context context) {
        super(context);
    }

    /**
     * Replaces the list with one Classroom per element. Server keys differ from the model names:
     * itemid becomes the classroom id, title the name, begintime and endtime the open and over
     * times, and guide the guide count. Absent coordinates become NaN and absent counts 0.
     */
    private void parseClassrooms(JSONArray jsonArray) {
        classroomList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Classroom classroom = new Classroom();
            classroom.setSchoolId(jsonObject.optString("schoolid"));
            classroom.setSchoolName(jsonObject.optString("schoolName"));
            classroom.setAddress(jsonObject.optString("address"));
            classroom.setClassroomId(jsonObject.optString("itemid"));
            classroom.setClassroomName(jsonObject.optString("title"));
            classroom.setLongitude(jsonObject.optDouble("longitude"));
            classroom.setLatitude(jsonObject.optDouble("latitude"));
            classroom.setOpenTime(jsonObject.optString("begintime"));
            classroom.setOverTime(jsonObject.optString("endtime"));
            classroom.setFeedback(jsonObject.optInt("feedback"));
            classroom.setGuideTimes(jsonObject.optInt("guide"));
            classroom.setStudents(jsonObject.optInt("student"));
            classroomList.add(classroom);
        }
    }

    /**
     * With no stored token it returns without a request or any listener call.
     */
    public void load() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 postRequest = k_2.d(CONST.url_teacher_fetch_classroom);
        postRequest.g = tag;
        postRequest.b.b("token", token);
        postRequest.b("requestSize", 10);
        postRequest.d(new SimpleCallback<JSONArray>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONArray, String> response) {
                super.onResponse(response);
                if (response.a() && (response.b != null)) {
                    JSONArray jsonArray = response.b;
                    parseClassrooms(jsonArray);
                    // The EventBus network_done event is posted only inside this null check, so
                    // with no listener set the list is still parsed but no event goes out;
                    // failures post no event at all.
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_load.ordinal());
                        EventBus.getDefault().post(new TeacherEventData(TeacherEventData.EventType.network_done, TeacherEventData.EventState.succeed, CONST.HttpRequestType.clazz_load, ""));
                    }
                } else if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_load.ordinal());
                }
            }
        });
    }

    @Override
    public void cancel() {
        k_2.a(tag);
    }

    /**
     * Returns the live list, which each successful load clears and refills.
     */
    public List<Classroom> getClassroomList() {
        return classroomList;
    }
}
