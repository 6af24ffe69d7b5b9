/*
 * Fetches the teacher's classes and course materials and turns the JSON replies into model lists
 * held on this object. loadCourse hands the reply's clazzList to parseClazzList, which flattens it
 * into courseList: each class adds a header entry flagged as class data, then one entry per
 * course, and each course entry collects its parsed lessons. loadMaterial fills materialList for
 * one course in the same way. Both report to the response listener with the ordinal of a request
 * type, so callers read the lists through the getters after onHttpSucceed.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.CourseMaterial;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.util.FileUtil;

import fb.k_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherCourseRequest extends KalleBase implements Serializable {

    /**
     * Flat list mixing class header entries and course entries in reply order. It is cleared at
     * the start of each parseClazzList, so a new load replaces rather than appends.
     */
    private List<TeacherCourse> courseList = new ArrayList<>();
    /**
     * Materials of the most recently loaded course only, because parseMaterialList clears the list
     * before filling it.
     */
    private List<CourseMaterial> materialList = new ArrayList<>();

    public KalleTeacherCourseRequest(Context context) {
        super(context);
    }

    /**
     * Values are applied in layers, so later sources override earlier ones: first the class
     * object, then its school, then its campus. The finished location is then copied into a header
     * entry and into every course of this class.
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
        // When a school is present, its address, longitude and latitude replace the class's own
        // values unconditionally, even when the school lacks them (optDouble then gives NaN).
        JSONObject schoolObject = clazzObject.optJSONObject("school");
        if (schoolObject != null) {
            clazz.setSchoolId(schoolObject.optString("companyId"));
            clazz.setSchoolName(schoolObject.optString("companyName"));
            clazz.setAddress(schoolObject.optString("address"));
            clazz.setLongitude(schoolObject.optDouble("longitude"));
            clazz.setLatitude(schoolObject.optDouble("latitude"));
            clazz.setDistanceLimit(schoolObject.optDouble("distanceLimit"));
        }

        JSONObject campusObject = clazzObject.optJSONObject("campus");
        // Campus address always wins when a campus is present, but campus coordinates only replace
        // earlier ones when greater than 1. A missing value (NaN, since NaN > 1 is false) or 0
        // keeps the school or class value; for example, a campus longitude of 116.4 replaces it,
        // while 0 does not.
        if (campusObject != null) {
            clazz.setCampusName(campusObject.optString("campusName"));
            clazz.setAddress(campusObject.optString("address"));
            double longitude = campusObject.optDouble("longitude");
            double latitude = campusObject.optDouble("latitude");
            if (longitude > 1) {
                clazz.setLongitude(longitude);
            }
            if (latitude > 1) {
                clazz.setLatitude(latitude);
            }
        }

        // Header entry standing for the class itself; setClazzData(true) marks it apart from the
        // course entries that follow it in courseList.
        TeacherCourse course = new TeacherCourse();
        course.setClazzId(clazz.getClazzId());
        course.setClazzName(clazz.getClazzName());
        course.setCampusName(clazz.getCampusName());
        course.setAddress(clazz.getAddress());
        course.setRoom(clazz.getRoom());
        course.setLongitude(clazz.getLongitude());
        course.setLatitude(clazz.getLatitude());
        course.setDistanceLimit(clazz.getDistanceLimit());
        course.setClazzData(true);
        courseList.add(course);

        // Courses are parsed after the header is added, so each class's courses follow directly
        // after its header in the flat list.
        JSONArray courseArray = clazzObject.optJSONArray("courseList");
        if (courseArray != null) {
            parseCourseList(clazz, courseArray);
        }
    }

    private void parseClazzList(JSONArray clazzArray) {
        // Clearing here means a reply whose clazzList is present but empty leaves courseList
        // empty.
        courseList.clear();
        for (int i = 0; i < clazzArray.length(); i++) {
            JSONObject clazzObject = clazzArray.optJSONObject(i);
            parseClazz(clazzObject);
        }
    }

    /**
     * Each course inherits the class id, coordinates and distance limit, so a course entry carries
     * its location without a lookup of its header. The class name is not copied into course
     * entries.
     */
    private void parseCourseList(TeacherClazz clazz, JSONArray courseArray) {
        for (int i = 0; i < courseArray.length(); i++) {
            JSONObject jsonCourse = courseArray.optJSONObject(i);
            TeacherCourse course = new TeacherCourse();
            String courseId = jsonCourse.optString("courseId");
            course.setLocalId(CONST.getLocalId());
            course.setClazzId(clazz.getClazzId());
            course.setLongitude(clazz.getLongitude());
            course.setLatitude(clazz.getLatitude());
            course.setDistanceLimit(clazz.getDistanceLimit());
            course.setCourseId(courseId);
            course.setCourseName(jsonCourse.optString("courseName"));
            course.setCourseNote(jsonCourse.optString("courseNote"));
            course.setMaterialNum(jsonCourse.optInt("materialNum"));
            course.setLevel(jsonCourse.optInt("level"));
            course.setSemester(jsonCourse.optInt("semester"));
            course.setBeautyImage(jsonCourse.optString("beautyImage"));

            JSONObject editionObj = jsonCourse.optJSONObject("edition");
            if (editionObj != null) {
                course.setEditionId(editionObj.optString("editionId"));
            }

            JSONObject subjectObj = jsonCourse.optJSONObject("subject");
            if (subjectObj != null) {
                course.setSubjectId(subjectObj.optString("subjectId"));
                course.setSubjectName(subjectObj.optString("subjectName"));
                course.setSubjectIcon(subjectObj.optString("subjectIcon"));
            }
            // The course is added before its lessons are parsed; the lessons go into this same
            // object, so they still appear on the listed entry.
            courseList.add(course);

            JSONArray lessonArray = jsonCourse.optJSONArray("lessonList");
            if (lessonArray != null) {
                parseLessonList(course, lessonArray);
            }
        }
    }

    /**
     * Public and static so other code can fill a TeacherLesson from the same JSON shape. Missing
     * fields fall back to the opt defaults: empty string, 0 or false.
     */
    public static void parseLesson(TeacherLesson lesson, JSONObject lessonObject) {
        String lessonId = lessonObject.optString("lessonId");
        lesson.setLocalId(CONST.getLocalId());
        lesson.setLessonId(lessonId);
        lesson.setLessonNo(lessonObject.optInt("lessonNo"));
        lesson.setLessonName(lessonObject.optString("lessonName"));
        // The capture path has its extension replaced with CONST.WebpImageExtension before
        // storing.
        lesson.setCapture(FileUtil.changeFileExtension(lessonObject.optString("capture"), CONST.WebpImageExtension));
        lesson.setCalled(lessonObject.optInt("called"));
        lesson.setLectureCount(lessonObject.optInt("lectureCount"));
        lesson.setRepeatLimit(lessonObject.optInt("repeatLimit"));
        lesson.setAvailableTime(lessonObject.optString("availableTime"));
        lesson.setReleased(lessonObject.optBoolean("released"));

        String lessonState = lessonObject.optString("lessonState");
        int practice = lessonObject.optInt("practice");
        int guidance = lessonObject.optInt("guidance");
        lesson.setPractice(practice);
        lesson.setGuidance(guidance);
        lesson.setLessonState(lessonState);
        lesson.setAttendance(lessonObject.optInt("attendance"));
        lesson.setAvailableTime(lessonObject.optString("availableTime"));
        lesson.setReleased(lessonObject.optBoolean("released"));

        // 设置课次主题
        JSONObject topicObj = lessonObject.optJSONObject("topic");
        if (topicObj != null) {
            lesson.setTopicId(topicObj.optString("topicId"));
            lesson.setTopicName(topicObj.optString("topicName"));
        }
    }

    /**
     * Each lesson's practice and guidance counts are added to the course totals. For example,
     * lessons with practice 2 and 3 add 5 to the course's practice count.
     */
    private void parseLessonList(TeacherCourse course, JSONArray lessonArray) {
        for (int i = 0; i < lessonArray.length(); i++) {
            JSONObject lessonObject = lessonArray.optJSONObject(i);
            TeacherLesson lesson = new TeacherLesson();
            parseLesson(lesson, lessonObject);
            course.setPractice(course.getPractice() + lesson.getPractice());
            course.setGuidance(course.getGuidance() + lesson.getGuidance());
            course.getLessonList().add(lesson);
        }
    }

    private void parseMaterialList(JSONArray materialArray) {
        materialList.clear();
        for (int i = 0; i < materialArray.length(); i++) {
            JSONObject jsonMaterial = materialArray.optJSONObject(i);
            CourseMaterial material = new CourseMaterial();
            material.setMaterialId(jsonMaterial.optString("materialId"));
            material.setMaterialUrl(jsonMaterial.optString("material"));
            material.setCreateTime(jsonMaterial.optString("createTime"));
            materialList.add(material);
        }
    }

    /**
     * With no stored token the method returns without sending anything and without calling the
     * listener, so callers get no callback in that case.
     */
    public void loadCourse() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;
        l_2.a_2 request = k_2.b(CONST.url_teacher_load_courses);
        request.b.b("token", token);
        request.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // Success needs both a successful response and a non-null body. If clazzList is
                // absent, success is still reported, but courseList keeps its previous contents.
                if (response.a()) {
                    JSONObject data = response.b;
                    if (data != null) {
                        JSONArray clazzArray = data.optJSONArray("clazzList");
                        if (clazzArray != null) {
                            parseClazzList(clazzArray);
                        }
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.course_load.ordinal());
                        }
                        return;
                    }
                }
                // Reached when the response is not successful or its body is null.
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.course_load.ordinal());
                }
            }
        });
    }

    /**
     * Same flow as loadCourse, with courseId added to the request. The result lands in
     * materialList and is reported as material_load.
     */
    public void loadMaterial(String courseId) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;
        l_2.a_2 request = k_2.b(CONST.url_teacher_load_material);
        request.b.b("token", token);
        request.h.a("courseId", courseId);
        request.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a()) {
                    JSONObject data = response.b;
                    if (data != null) {
                        JSONArray materialArray = data.optJSONArray("materialList");
                        if (materialArray != null) {
                            parseMaterialList(materialArray);
                        }
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.material_load.ordinal());
                        }
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.material_load.ordinal());
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy; later loads clear and refill this same object.
     */
    public List<TeacherCourse> getCourseList() {
        return courseList;
    }

    public List<CourseMaterial> getMaterialList() {
        return materialList;
    }

    /**
     * Replaces the list reference. Later parseClazzList calls clear and fill the supplied list
     * itself.
     */
    public void setCourseList(List<TeacherCourse> courseList) {
        this.courseList = courseList;
    }
}
