/*
 * Fetches a teacher's course list together with each course's class hours and keeps it in
 * courseList. load sends the stored token and a requestSize of 10. When the response holds a
 * JSONArray, parseCourses rebuilds the list and calls parseResources for each course's resource
 * array. Success and failure are reported with the clazz_load ordinal, and success also posts a
 * network_done event when a listener is set. cancel passes the tag assigned in load to k_2.a.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.CourseItem;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClassHour;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;

import fb.k_2;

import java.util.ArrayList;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class KalleCourseDataRequest extends KalleBase {
    /**
     * Assigned to postRequest.g in load and handed to k_2.a in cancel; it stays the same object
     * for the life of this instance.
     */
    private Object tag = new Object();
    private List<CourseItem> courseList = new ArrayList<>();

    public KalleCourseDataRequest(Context context) {
        super(context);
    }

    /**
     * Rebuilds the course list. schoolid and courseId are read as longs, so a missing or
     * non-numeric value becomes 0. Each course is added before its resources are parsed, which
     * still works because the same CourseItem reference is then filled in place.
     */
    private void parseCourses(JSONArray jsonArray) {
        courseList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CourseItem courseItem = new CourseItem();
            courseItem.setSchoolId(jsonObject.optLong("schoolid"));
            courseItem.setSchoolName(jsonObject.optString("schoolName"));
            courseItem.setAddress(jsonObject.optString("address"));
            courseItem.setCourseId(jsonObject.optLong("courseId"));
            courseItem.setCourseName(jsonObject.optString("title"));
            courseItem.setLongitude(jsonObject.optDouble("longitude"));
            courseItem.setLatitude(jsonObject.optDouble("latitude"));
            courseItem.setOpenTime(jsonObject.optString("begintime"));
            courseItem.setOverTime(jsonObject.optString("endtime"));
            courseItem.setFeedback(jsonObject.optInt("feedback"));
            courseItem.setGuideTimes(jsonObject.optInt("guide"));
            courseItem.setStudents(jsonObject.optInt("student"));
            courseList.add(courseItem);
            JSONArray resourceArray = jsonObject.optJSONArray("resource");
            if (resourceArray != null) {
                parseResources(resourceArray, courseItem);
            }
        }
    }

    /**
     * Appends one TeacherClassHour per resource to the course's class-hour list without clearing
     * it, relying on each CourseItem being newly made.
     */
    private void parseResources(JSONArray jsonArray, CourseItem courseItem) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject resourceObj = jsonArray.optJSONObject(i);
            TeacherClassHour classHour = new TeacherClassHour();
            classHour.setHourId(resourceObj.optString("itemid"));
            classHour.setHourName(resourceObj.optString("title"));
            classHour.setAbsent(resourceObj.optInt("absent"));
            classHour.setHomeworkNote(resourceObj.optString("homeworkdesc"));
            // shke is an int flag where any non-zero value means lectured: 1 or 2 give true, and a
            // missing key gives 0 and so false.
            classHour.setLectured(resourceObj.optInt("shke")!=0);
            // jbeike goes to the prepare limit and beike to the prepare count; both default to 0
            // when absent.
            classHour.setPrepareLimit(resourceObj.optInt("jbeike"));
            classHour.setPrepareTimes(resourceObj.optInt("beike"));
            classHour.setPresent(resourceObj.optInt("present"));
            classHour.setUnitName(resourceObj.optString("unit"));
            courseItem.getClassHourList().add(classHour);
        }
    }

    /**
     * With an empty token it returns with no request and no listener call.
     */
    public void load() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 postRequest = k_2.b(CONST.url_teacher_fetch_course);
        postRequest.g = tag;
        postRequest.b.b("token", token);
        postRequest.a("requestSize", 10);
        postRequest.c(new SimpleCallback<JSONArray>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONArray, String> response) {
                super.onResponse(response);
                if (response.a() && (response.b != null)) {
                    JSONArray jsonArray = response.b;
                    parseCourses(jsonArray);
                    // The network_done event is posted only when a listener is set, right after
                    // onHttpSucceed.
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
}
