/*
 * Loads classrooms using the stored token, asks for 10 items, and rebuilds classroomList from the
 * JSON array response. Every request from an instance carries the same tag object, and cancel
 * hands that tag to s.a. On success the callback reports type 12 to the response listener. Only
 * when a listener is set does it also pass a network_done succeed event for clazz_load to
 * c_2.b().b.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.i;
import c.o.a.z.k;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Classroom;
import com.fenrarex.musicroom.model.EventData;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import g.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class KalleClassroomRequest extends KalleBase{
    public Object tag;
    public List<Classroom> classroomList;

    public KalleClassroomRequest(Context context) {
        super(context);
        // One tag per instance; it is set on each request and is the value cancel passes on.
        tag = new Object();
        classroomList = new ArrayList<>();
    }

    public List<Classroom> getClassroomList() {
        return classroomList;
    }

    public void load(){
        String token = CONST.readString("token", "");
        // An empty token means no request and no listener call.
        if(TextUtils.isEmpty(token)) return;
        i.b_2 request = s.j(CONST.url_fetch_classroom);
        request.b.a("token", token);
        request.h_3 = tag;
        // The size goes out as the string "10" under the requestSize key.
        String requestSize = Integer.toString(10);
        request.j.a("requestSize", requestSize);
        request.a(new SimpleCallback<JSONArray>(super.getContext()) {
            @Override
            public void onResponse(k<JSONArray, String> jsonItem) {
                super.onResponse(jsonItem);
                if(jsonItem.a() && jsonItem.b != null){
                    parseClassrooms(jsonItem.b);
                    // 12: CONST.HttpRequestType.clazz_load
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(12);
                        EventData eventData = new EventData(EventData.EventType.network_done,
                                EventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_load, "");
                        c_2.b().b(eventData);
                    }
                    return;
                }
                if(getResponseListener() != null) getResponseListener().onHttpFailed(12);
            }
        });
    }
    @Override
    public void cancel() {
        s.a(tag);
    }

    private void parseClassrooms(JSONArray jsonArray) {
        // Clearing first means each successful response replaces the previous list instead of
        // appending to it.
        classroomList.clear();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            Classroom classroom = new Classroom();
            classroom.setSchoolId(object.optLong("schoolid"));
            classroom.setSchoolName(object.optString("schoolName"));
            classroom.setAddress(object.optString("address"));
            classroom.setClassroomId(object.optLong("itemid"));
            classroom.setClassroomName(object.optString("title"));
            // optDouble yields NaN for a missing coordinate, whereas optLong and optInt yield 0.
            classroom.setLongitude(object.optDouble("longitude"));
            classroom.setLatitude(object.optDouble("latitude"));
            classroom.setOpenTime(object.optString("begintime"));
            classroom.setOverTime(object.optString("endtime"));
            classroom.setFeedback(object.optInt("feedback"));
            classroom.setGuideTimes(object.optInt("guide"));
            classroom.setStudents(object.optInt("student"));
            classroomList.add(classroom);
        }
    }
}
