/*
 * Loads course data using the stored token, asks for 10 items, and builds CourseItem models. Each
 * item gets ClassHour entries from its nested resource array. The callback reports code 12 to the
 * listener for both success and failure. Only when a listener is set does it also pass a
 * network_done succeed event for clazz_load to c_2.b().b. cancel passes the per-instance tag to
 * s.a.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.ClassHour;
import com.fenrarex.musicroom.model.CourseItem;
import com.fenrarex.musicroom.model.EventData;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import g.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class KalleCourseDataRequest extends KalleBase{
    public Object tag;
    public List<CourseItem> courseList;

    public KalleCourseDataRequest(Context context) {
        super(context);
        tag = new Object();
        courseList = new ArrayList<>();
    }

    public void load(){
        String token = CONST.readString("token", "");
        // Without a saved token nothing is sent and the listener is never notified.
        if(TextUtils.isEmpty(token)) return;
        l.b_2 request = s.e(CONST.url_fetch_course);
        request.b.a("token", token);
        // The size is passed to request.a as the int 10, whereas the classroom request sends a
        // string parameter.
        request.a("requestSize", 10);
        request.a(new SimpleCallback<JSONArray>(super.getContext()) {
            @Override
            public void onResponse(k<JSONArray, String> jsonItem) {
                super.onResponse(jsonItem);
                if(jsonItem.a() && jsonItem.b != null){
                    parseCourses(jsonItem.b);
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

    private void parseCourses(JSONArray jsonArray) {
        // Cleared only on success, so a failed load keeps the previous courses.
        courseList.clear();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            CourseItem courseItem = new CourseItem();
            courseItem.setSchoolId(object.optLong("schoolid"));
            courseItem.setSchoolName(object.optString("schoolName"));
            courseItem.setAddress(object.optString("address"));
            courseItem.setCourseId(object.optLong("courseId"));
            courseItem.setCourseName(object.optString("title"));
            courseItem.setLongitude(object.optDouble("longitude"));
            courseItem.setLatitude(object.optDouble("latitude"));
            courseItem.setOpenTime(object.optString("begintime"));
            courseItem.setOverTime(object.optString("endtime"));
            courseItem.setFeedback(object.optInt("feedback"));
            courseItem.setGuideTimes(object.optInt("guide"));
            courseItem.setStudents(object.optInt("student"));
            // The item is added before its resources are parsed, and parseResources fills that
            // same object, so the listed item gets its hours.
            courseList.add(courseItem);
            JSONArray resources = object.optJSONArray("resource");
            // A course without a resource array keeps whatever class-hour list a new CourseItem
            // starts with.
            if(resources != null) parseResources(resources, courseItem);
        }
    }

    /**
     * Appends to the course's class-hour list without clearing it first.
     */
    private void parseResources(JSONArray array, CourseItem courseItem) {
        for(int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ClassHour classHour = new ClassHour();
            classHour.setHourId(object.optLong("itemid"));
            classHour.setHourName(object.optString("title"));
            classHour.setAbsent(object.optInt("absent"));
            classHour.setHomeworkNote(object.optString("homeworkdesc"));
            // Any nonzero shke marks the hour as lectured; a missing key reads as 0, giving false.
            classHour.setLectured(object.optInt("shke") == 0 ? false : true);
            // jbeike feeds the prepare limit and beike the prepare count, both 0 when absent.
            classHour.setPrepareLimit(object.optInt("jbeike"));
            classHour.setPrepareTimes(object.optInt("beike"));
            classHour.setPresent(object.optInt("present"));
            classHour.setUnitName(object.optString("unit"));
            courseItem.getClassHourList().add(classHour);
        }
    }
}
