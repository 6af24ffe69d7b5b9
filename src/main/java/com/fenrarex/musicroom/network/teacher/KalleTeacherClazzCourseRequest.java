/*
 * Loads the teacher's classes with their courses and lessons and flattens them into one list of
 * CourseSection entries. loadCourse() sends the token, and on a good response parseClazzList walks
 * clazzList. For each class, parseClazz builds a TeacherClazz from the class, school and campus
 * objects, parseCourseList adds one CourseSection per course, and parseLessonList fills that
 * section's lessons. The TeacherClazz is not kept; only its address and room reach each section.
 * The listener learns the outcome through the course_load ordinal.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.sectioned.clazz.CourseSection;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.util.FileUtil;

import fb.k_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherClazzCourseRequest extends KalleBase implements Serializable {
    /**
     * Filled across the parseCourseList calls for every class in one response, so courses from all
     * classes sit in one flat list in response order.
     */
    private List<CourseSection> courseList = new ArrayList<>();

    public KalleTeacherClazzCourseRequest(Context context) {
        super(context);
    }

    /**
     * Location is set in three layers: class-level fields first, then the school object overwrites
     * address and coordinates, then the campus object overwrites the address and, when plausible,
     * the coordinates. The campus therefore wins when both are present.
     */
    private void parseClazz(JSONObject clazzObject) {
        TeacherClazz clazz = new TeacherClazz();
        clazz.setClazzId(clazzObject.optString("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(clazzObject.optString("clazzName"));
        clazz.setAddress(clazzObject.optString("address"));
        clazz.setRoom(clazzObject.optString("room"));
        clazz.setLongitude(clazzObject.optDouble("longitude"));
        clazz.setLatitude(clazzObject.optDouble("latitude"));
        clazz.setStartDate(clazzObject.optString("startDate"));
        clazz.setCloseDate(clazzObject.optString("closeDate"));
        clazz.setStage(clazzObject.optString("stage"));
        clazz.setStudent(clazzObject.optInt("student"));
        clazz.setGuidance(clazzObject.optInt("guidance"));
        clazz.setPractice(clazzObject.optInt("practice"));
        clazz.setGroups(clazzObject.optInt("groups"));

        JSONObject schoolObject = clazzObject.optJSONObject("school");
        if (null != schoolObject) {
            clazz.setSchoolId(schoolObject.optString("companyId"));
            clazz.setSchoolName(schoolObject.optString("companyName"));
            clazz.setAddress(schoolObject.optString("address"));
            clazz.setLongitude(schoolObject.optDouble("longitude"));
            clazz.setLatitude(schoolObject.optDouble("latitude"));
            clazz.setDistanceLimit(schoolObject.optDouble("distanceLimit"));
        }

        JSONObject campusObject = clazzObject.optJSONObject("campus");
        if (null != campusObject) {
            clazz.setCampusName(campusObject.optString("campusName"));

            // The campus address replaces the earlier one even when the campus object has no
            // address key, since optString then returns an empty string.
            clazz.setAddress(campusObject.optString("address"));
            // campus coordinates only replace the school's when they look valid
            double longitude = campusObject.optDouble("longitude");
            double latitude = campusObject.optDouble("latitude");
            // optDouble gives NaN for a missing or non-numeric value, and NaN > 1 is false, so the
            // school's value is kept. For example, a campus longitude of 116.4 replaces it, while
            // 0 or NaN does not.
            if (longitude > 1) {
                clazz.setLongitude(longitude);
            }
            if (latitude > 1) {
                clazz.setLatitude(latitude);
            }
        }

        // Courses are parsed only after the location layers are settled, because each section
        // copies the class's final address and room.
        JSONArray courseArray = clazzObject.optJSONArray("courseList");
        if (null != courseArray) {
            parseCourseList(clazz, courseArray);
        }
    }

    /**
     * Clears courseList once per response, so a reload replaces the earlier sections rather than
     * appending to them.
     */
    private void parseClazzList(JSONArray jsonArray) {
        courseList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject clazzObject = jsonArray.optJSONObject(i);
            parseClazz(clazzObject);
        }
    }

    /**
     * Each course becomes one section titled by courseName, with the class address as footnote and
     * the room as subtitle. Two classes that share a course therefore produce two sections.
     */
    private void parseCourseList(TeacherClazz clazz, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject courseObject = jsonArray.optJSONObject(i);
            CourseSection course = new CourseSection();
            String courseId = courseObject.optString("courseId");
            String clazzId = clazz.getClazzId();
            String clazzName = clazz.getClazzName();
            String campusName = clazz.getCampusName();
            String address = clazz.getAddress();
            String room = clazz.getRoom();
            double longitude = clazz.getLongitude();
            double latitude = clazz.getLatitude();
            double distanceLimit = clazz.getDistanceLimit();
            long localId = CONST.getLocalId();
            String lessonClazzId = clazz.getClazzId();
            double lessonClazzLongitude = clazz.getLongitude();
            double lessonClazzLatitude = clazz.getLatitude();
            double lessonClazzDistanceLimit = clazz.getDistanceLimit();
            course.footnote = address;
            course.subtitle = room;

            String courseName = courseObject.optString("courseName");
            course.title = courseName;
            String courseNote = courseObject.optString("courseNote");
            int level = courseObject.optInt("level");
            int semester = courseObject.optInt("semester");
            String beautyImage = courseObject.optString("beautyImage");
            JSONObject editionObject = courseObject.optJSONObject("edition");
            if (null != editionObject) {
                String editionId = editionObject.optString("editionId");
            }
            JSONObject subjectObject = courseObject.optJSONObject("subject");
            if (null != subjectObject) {
                String subjectId = subjectObject.optString("subjectId");
                String subjectName = subjectObject.optString("subjectName");
                String subjectIcon = subjectObject.optString("subjectIcon");
            }

            // The section is added before its lessons are parsed, so it stays in courseList with
            // no lessons when lessonList is absent.
            courseList.add(course);
            JSONArray lessonArray = courseObject.optJSONArray("lessonList");
            if (null != lessonArray) {
                parseLessonList(course, lessonArray);
            }
        }
    }

    /**
     * Appends to section.lessons without clearing it, which relies on each CourseSection being new
     * in parseCourseList.
     */
    private void parseLessonList(CourseSection section, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject lessonObject = jsonArray.optJSONObject(i);

            TeacherLesson lesson = new TeacherLesson();
            lesson.setLessonId(lessonObject.optString("lessonId"));
            lesson.setLessonNo(lessonObject.optInt("lessonNo"));
            lesson.setLessonName(lessonObject.optString("lessonName"));
            // The capture name keeps its base but takes the extension from
            // CONST.WebpImageExtension, so the stored name can differ from the one the server
            // sent.
            String captureFileName = FileUtil.changeFileExtension(lessonObject.optString("capture"), CONST.WebpImageExtension);
            lesson.setCapture(captureFileName);

            String lessonState = lessonObject.optString("lessonState");
            int practice = lessonObject.optInt("practice");
            int guidance = lessonObject.optInt("guidance");
            lesson.setPractice(practice);
            lesson.setGuidance(guidance);
            lesson.setLessonState(lessonState);
            int attendance = lessonObject.optInt("attendance");
            lesson.setAttendance(attendance);
            String availableTime = lessonObject.optString("availableTime");
            lesson.setAvailableTime(availableTime);
            // optBoolean gives false when released is missing, so such lessons count as
            // unreleased; likewise, missing counts above read as 0.
            boolean released = lessonObject.optBoolean("released");
            lesson.setReleased(released);

            JSONObject topicObject = lessonObject.optJSONObject("topic");
            if (null != topicObject) {
                lesson.setTopicId(topicObject.optString("topicId"));
                lesson.setTopicName(topicObject.optString("topicName"));
            }

            section.lessons.add(lesson);
        }
    }


    public void loadCourse() {
        String token = CONST.readString("token", "");
        // Without a stored token no request is made and no listener is notified.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 request = k_2.b(CONST.url_teacher_load_courses);
        request.b.b("token", token);
        request.c(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && null != response.b) {
                    JSONObject jsonObject = response.b;
                    JSONArray jsonArray = jsonObject.optJSONArray("clazzList");
                    // A good response without clazzList leaves courseList as it was but still
                    // reports success.
                    if (null != jsonArray) {
                        parseClazzList(jsonArray);
                    }

                    if (null != getResponseListener()) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.course_load.ordinal());
                    }
                } else {
                    if (null != getResponseListener()) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.course_load.ordinal());
                    }
                }
            }
        });
    }


    /**
     * Returns the field itself, which a later good response clears and refills.
     */
    public List<CourseSection> getCourseList() {
        return courseList;
    }
}
