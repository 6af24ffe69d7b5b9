/*
 * Fetches the classes, with their courses and lessons, that the stored token gives access to, and
 * flattens them into courseList. loadCourse reads the token and sends it. When the callback gets a
 * result, it walks clazzList through parseClazzList, parseClazz, parseCourseList and
 * parseLessonList, which all fill the shared courseList. The list ends up as one header Course per
 * class, followed by that class's courses, each course holding its lessons. Success or failure is
 * then reported to the response listener, if one is set.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.model.Course;
import com.fenrarex.musicroom.model.Lesson;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleCourseRequest extends KalleBase implements Serializable {
    /**
     * A flat list shared by all the parse methods. Class header entries (clazzData true) and
     * course entries are interleaved in response order. It is public and can be replaced through
     * setCourseList.
     */
    public List<Course> courseList = new ArrayList<>();

    public void loadCourse() {
        String token = CONST.readString("token", "");
        // With no stored token nothing is sent and neither listener method is called, so the
        // caller gets no callback at all.
        if (TextUtils.isEmpty(token)) return;

        l.b_2 request = s.e(CONST.url_load_courses);
        request.b.a("token", token);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                // Parsing runs only when response.a() is true and response.b is non-null; anything
                // else goes to onHttpFailed. A successful response without clazzList still reports
                // success but leaves courseList as it was, since only parseClazzList clears it.
                if (response.a() && response.b != null) {
                    JSONObject object = (JSONObject) response.b;
                    JSONArray array = object.optJSONArray("clazzList");
                    if (array != null) parseClazzList(array);
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.course_load;
                        getResponseListener().onHttpSucceed(9);
                    }
                } else {
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.course_load;
                        getResponseListener().onHttpFailed(9);
                    }
                }
            }
        });
    }

    public KalleCourseRequest(Context context) {
        super(context);
    }

    /**
     * Builds a Clazz from one class object, then adds a header Course for it before its courses,
     * so the list reads class, its courses, next class.
     */
    private void parseClazz(JSONObject object) {
        Clazz clazz = new Clazz();
        clazz.setClazzId(object.optLong("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(object.optString("clazzName"));
        clazz.setAddress(object.optString("address"));
        clazz.setRoom(object.optString("room"));
        clazz.setLongitude(object.optDouble("longitude"));
        clazz.setLatitude(object.optDouble("latitude"));
        clazz.setStartDate(object.optString("startDate"));
        clazz.setCloseDate(object.optString("closeDate"));
        clazz.setStage(object.optString("stage"));
        clazz.setStudent(object.optInt("student"));
        clazz.setGuidance(object.optInt("guidance"));
        clazz.setPractice(object.optInt("practice"));
        clazz.setGroups(object.optInt("groups"));

        // address is set up to three times: first the class's own, then the school's, then the
        // campus's, so the last one present wins. For example, with both school and campus
        // present, the campus address is kept.
        JSONObject school = object.optJSONObject("school");
        if (school != null) {
            clazz.setSchoolId(school.optLong("companyId"));
            clazz.setSchoolName(school.optString("companyName"));
            clazz.setAddress(school.optString("address"));
        }

        JSONObject campus = object.optJSONObject("campus");
        if (campus != null) {
            clazz.setCampusName(campus.optString("campusName"));
            clazz.setAddress(campus.optString("address"));
        }

        // The header Course is built after the school and campus overrides, so it copies the final
        // address and campus name. clazzData true marks it as a class row rather than a real
        // course.
        Course c = new Course();
        c.setClazzId(clazz.getClazzId());
        c.setClazzName(clazz.getClazzName());
        c.setCampusName(clazz.getCampusName());
        c.setAddress(clazz.getAddress());
        c.setRoom(clazz.getRoom());
        c.setClazzData(true);
        courseList.add(c);

        JSONArray courseArray = object.optJSONArray("courseList");
        if (courseArray != null) parseCourseList(clazz, courseArray);
    }

    private void parseClazzList(JSONArray array) {
        // Clearing before parsing makes each successful load replace the previous result rather
        // than append to it.
        courseList.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            parseClazz(object);
        }
    }

    /**
     * Each course takes its clazzId from the parent Clazz, not from its own JSON. It is added to
     * courseList before its lessons are parsed, and lesson parsing only touches that course
     * object.
     */
    private void parseCourseList(Clazz c, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);

            Course course = new Course();
            long courseId = object.optLong("courseId");
            course.setLocalId(CONST.getLocalId());
            course.setClazzId(c.getClazzId());
            course.setCourseId(courseId);
            course.setCourseName(object.optString("courseName"));
            course.setCourseNote(object.optString("courseNote"));
            course.setLevel(object.optInt("level"));
            course.setSemester(object.optInt("semester"));
            course.setBeautyImage(object.optString("beautyImage"));

            JSONObject subject = object.optJSONObject("subject");
            if (subject != null) {
                course.setSubjectId(subject.optLong("subjectId"));
                course.setSubjectName(subject.optString("subjectName"));
                course.setSubjectIcon(subject.optString("subjectIcon"));
            }
            courseList.add(course);
            JSONArray lessonArray = object.optJSONArray("lessonList");

            if (lessonArray != null) parseLessonList(course, lessonArray);
        }
    }

    private void parseLessonList(Course course, JSONArray array) {
        for (int j = 0; j < array.length(); j++) {
            JSONObject lessonContent = array.optJSONObject(j);
            Lesson lesson = new Lesson();
            long lessonId = lessonContent.optLong("lessonId");
            lesson.setLocalId(CONST.getLocalId());
            lesson.setLessonId(lessonId);
            lesson.setLessonNo(lessonContent.optInt("lessonNo"));
            lesson.setLessonName(lessonContent.optString("lessonName"));
            lesson.setCapture(lessonContent.optString("capture"));
            String state = lessonContent.optString("lessonState");
            int practice = lessonContent.optInt("practice");
            int guidance = lessonContent.optInt("guidance");
            lesson.setPractice(practice);
            lesson.setGuidance(guidance);
            lesson.setLessonState(state);
            lesson.setAttendance(lessonContent.optInt("attendance"));
            // The course's practice and guidance become running sums over its lessons, added onto
            // whatever the Course already held. For example, lessons with practice 2 and 3 raise a
            // course from 0 to 5.
            course.setPractice(course.getPractice() + practice);
            course.setGuidance(course.getGuidance() + guidance);

            JSONObject topic = lessonContent.optJSONObject("topic");

            if (topic != null) {
                lesson.setTopicId(topic.optLong("topicId"));
                lesson.setTopicName(topic.optString("topicName"));
            }
            course.getLessonList().add(lesson);
        }
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    /**
     * Replaces the list reference; later loads clear and fill the new list instead.
     */
    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }
}
