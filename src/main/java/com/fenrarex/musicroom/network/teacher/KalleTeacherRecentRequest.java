/*
 * Fetches a teacher's recent classes, substitute lessons and skill demos with one
 * token-authenticated request, and turns the JSON response into TeacherClazz, TeacherCourse,
 * TeacherLesson and TeacherSkillDemo objects. loadRecent sends the request. Its callback hands the
 * clazzList, substituteList and demoList arrays to their parsers, which clear and refill the three
 * list fields that the getters return. parseClazz builds each class and calls parseCourseList,
 * which calls parseLessonList, so the object tree follows the JSON nesting. After parsing, the
 * response listener inherited from KalleBase gets onHttpSucceed or onHttpFailed with the
 * recent_load ordinal.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSkillDemo;
import com.fenrarex.musicroom.util.FileUtil;

import fb.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mb.Response;
import mb.UrlRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：老师近期的课程
 */
public class KalleTeacherRecentRequest extends KalleBase {
    /**
     * Regular classes from clazzList. The getters return these same list objects, which are
     * cleared and refilled in place, so a caller holding a reference sees the next response's
     * contents.
     */
    private List<TeacherClazz> clazzList=new ArrayList<>();
    private List<TeacherClazz> substituteList=new ArrayList<>();
    private List<TeacherSkillDemo> skillDemoList=new ArrayList<>();

    /**
     * Maps each clazzId to the TeacherClazz already in substituteList, so substitute entries of
     * the same class are merged while parsing. It is cleared together with substituteList.
     */
    private HashMap<String, TeacherClazz> substituteMap = new LinkedHashMap<>();

    public KalleTeacherRecentRequest(Context context) {
        super(context);
    }

    /**
     * Builds one class with its nested courses. Several sources write the same fields and the
     * later ones win: the school's address and coordinates overwrite the class's, and the campus
     * may overwrite both.
     */
    private TeacherClazz parseClazz(JSONObject jsonClazz){
        TeacherClazz clazz= new TeacherClazz();
        clazz.setClazzId(jsonClazz.optString("clazzId"));
        clazz.setClazzName(jsonClazz.optString("clazzName"));
        clazz.setAddress(jsonClazz.optString("address"));
        clazz.setRoom(jsonClazz.optString("room"));
        // optDouble yields NaN when the key is missing, so a class without coordinates carries NaN
        // unless a school or campus supplies them.
        clazz.setLongitude(jsonClazz.optDouble("longitude"));
        clazz.setLatitude(jsonClazz.optDouble("latitude"));
        clazz.setStartDate(jsonClazz.optString("startDate"));
        clazz.setCloseDate(jsonClazz.optString("closeDate"));
        clazz.setStage(jsonClazz.optString("stage"));
        clazz.setStudent(jsonClazz.optInt("student"));
        clazz.setGuidance(jsonClazz.optInt("guidance"));
        clazz.setPractice(jsonClazz.optInt("practice"));
        clazz.setGroups(jsonClazz.optInt("groups"));
        //school
        JSONObject jsonSchool = jsonClazz.optJSONObject("school");
        if (jsonSchool != null) {
            clazz.setSchoolId(jsonSchool.optString("companyId"));
            clazz.setSchoolName(jsonSchool.optString("companyName"));
            // The school's address and coordinates replace the class's unconditionally, even with
            // an empty string or NaN when the school omits them.
            clazz.setAddress(jsonSchool.optString("address"));
            clazz.setLongitude(jsonSchool.optDouble("longitude"));
            clazz.setLatitude(jsonSchool.optDouble("latitude"));
            clazz.setDistanceLimit(jsonSchool.optDouble("distanceLimit"));
        }
        //campus
        JSONObject jsonCampus = jsonClazz.optJSONObject("campus");
        if (jsonCampus != null) {
            clazz.setCampusName(jsonCampus.optString("campusName"));
            clazz.setAddress(jsonCampus.optString("address"));
            double longitude = jsonCampus.optDouble("longitude");
            double latitude = jsonCampus.optDouble("latitude");
            // Campus coordinates replace earlier ones only when greater than 1. A missing value
            // (NaN) or 0 fails this test, so a campus longitude of 0 keeps the school's value,
            // while 113.2 replaces it.
            if (longitude > 1) {
                clazz.setLongitude(longitude);
            }
            if (latitude > 1) {
                clazz.setLatitude(latitude);
            }
        }
        //course
        JSONArray jsonCourseList = jsonClazz.optJSONArray("courseList");
        // Courses are parsed last because parseCourseList copies the class's final longitude,
        // latitude and distance limit into each course. Moving this above the school and campus
        // blocks would give the courses the values from before they were overridden.
        if (jsonCourseList != null) {
            parseCourseList(clazz, jsonCourseList);
        }
        return clazz;
    }

    /**
     * Replaces clazzList with one parsed class per array entry, keeping the response's order.
     */
    private void parseClazzList(JSONArray jsonClazzList) {
        clazzList.clear();
        for (int i = 0; i < jsonClazzList.length(); i++) {
            JSONObject jsonClazz = jsonClazzList.optJSONObject(i);
            TeacherClazz clazz = parseClazz(jsonClazz);
            clazzList.add(clazz);
        }
    }

    /**
     * Appends one TeacherCourse per JSON entry to the class's course list and tags each with the
     * class id and the class's location data. Each course's lessons come from parseLessonList.
     */
    private void parseCourseList(TeacherClazz clazz, JSONArray jsonCourseList) {
        for (int i = 0; i < jsonCourseList.length(); i++) {
            JSONObject jsonCourse = jsonCourseList.optJSONObject(i);
            TeacherCourse course = new TeacherCourse();
            course.setClazzId(clazz.getClazzId());
            course.setCourseId(jsonCourse.optString("courseId"));
            course.setCourseName(jsonCourse.optString("courseName"));
            course.setCourseNote(jsonCourse.optString("courseNote"));
            course.setLevel(jsonCourse.optInt("level"));
            course.setSemester(jsonCourse.optInt("semester"));
            course.setBeautyImage(jsonCourse.optString("beautyImage"));
            course.setLongitude(clazz.getLongitude());
            course.setLatitude(clazz.getLatitude());
            course.setDistanceLimit(clazz.getDistanceLimit());//老师班级课程中,该课程范围,由班级填进去
            //edition
            JSONObject jsonEdition = jsonCourse.optJSONObject("edition");
            if (jsonEdition != null) {
                course.setEditionId(jsonEdition.optString("editionId"));
            }

            JSONObject jsonSubject = jsonCourse.optJSONObject("subject");
            if (jsonSubject != null) {
                course.setSubjectId(jsonSubject.optString("subjectId"));
                course.setSubjectName(jsonSubject.optString("subjectName"));
                course.setSubjectIcon(jsonSubject.optString("subjectIcon"));
            }
            //next lesson
            JSONObject jsonNextLesson = jsonCourse.optJSONObject("nextLesson");
            if (jsonNextLesson != null) {
                course.setNextLessonId(jsonNextLesson.optString("lessonId"));
                course.setNextLessonName(jsonNextLesson.optString("lessonName"));
                course.setNextLessonCapture(jsonNextLesson.optString("capture"));
                course.setNextLessonTime(jsonNextLesson.optString("lessonTime"));
            }
            //lessons
            JSONArray jsonLessonList = jsonCourse.optJSONArray("lessonList");
            if (jsonLessonList != null) {
                parseLessonList(course, jsonLessonList);
            }
            clazz.getCourseList().add(course);
        }
    }

    /**
     * Replaces skillDemoList with one TeacherSkillDemo per entry, copying four string fields;
     * missing keys become empty strings.
     */
    private void parseDemoList(JSONArray jsonDemoList) {
        skillDemoList.clear();
        for (int i = 0; i < jsonDemoList.length(); i++) {
            TeacherSkillDemo demo = new TeacherSkillDemo();
            JSONObject jsonDemo = jsonDemoList.optJSONObject(i);
            demo.setDemoId(jsonDemo.optString("demoId"));
            demo.setVideoUrl(jsonDemo.optString("videoUrl"));
            demo.setThumbUrl(jsonDemo.optString("thumbUrl"));
            demo.setDescription(jsonDemo.optString("description"));
            skillDemoList.add(demo);
        }
    }

    private TeacherLesson parseLesson(JSONObject jsonLesson) {
        TeacherLesson lesson = new TeacherLesson();
        lesson.setLessonId(jsonLesson.optString("lessonId"));
        lesson.setLessonNo(jsonLesson.optInt("lessonNo"));
        lesson.setLessonName(jsonLesson.optString("lessonName"));
        // The capture image URL is passed through FileUtil.changeFileExtension with
        // CONST.WebpImageExtension before being stored.
        String captureUrl = jsonLesson.optString("capture");
        captureUrl = FileUtil.changeFileExtension(captureUrl, CONST.WebpImageExtension);
        lesson.setCapture(captureUrl);
        lesson.setLessonTime(jsonLesson.optString("lessonTime"));
        String lessonState = jsonLesson.optString("lessonState");
        int practice = jsonLesson.optInt("practice");
        int guidance = jsonLesson.optInt("guidance");
        lesson.setPractice(practice);
        lesson.setGuidance(guidance);
        lesson.setLessonState(lessonState);
        lesson.setAttendance(jsonLesson.optInt("attendance"));

        JSONObject jsonTopic = jsonLesson.optJSONObject("topic");
        if (jsonTopic != null) {
            lesson.setTopicId(jsonTopic.optString("topicId"));
            lesson.setTopicName(jsonTopic.optString("topicName"));
        }
        return lesson;
    }

    /**
     * Appends each parsed lesson to the course's lesson list in array order.
     */
    private void parseLessonList(TeacherCourse course, JSONArray jsonLessonList) {
        for (int i = 0; i < jsonLessonList.length(); i++) {
            JSONObject jsonLesson = jsonLessonList.optJSONObject(i);
            TeacherLesson lesson = parseLesson(jsonLesson);
            course.getLessonList().add(lesson);
        }
    }

    /**
     * Groups substitute entries by class. Each entry's clazz.clazzId selects an existing
     * TeacherClazz through substituteMap or creates one, which is appended to substituteList in
     * order of first appearance. For example, entries for classes A, B, A give substituteList [A,
     * B], with A holding two courses. Entries without a clazz object are skipped.
     */
    private void parseSubstituteList(JSONArray json_substituteList) {
        substituteList.clear();
        substituteMap.clear();
        for (int i = 0; i < json_substituteList.length(); i++) {
            JSONObject jsonSubstitute = json_substituteList.optJSONObject(i);
            JSONObject jsonClazz = jsonSubstitute.optJSONObject("clazz");
            if (jsonClazz != null) {
                String clazzId = jsonClazz.optString("clazzId");
                TeacherClazz clazz = substituteMap.get(clazzId);
                // Name, address and room come from the first entry of a class; later entries with
                // the same clazzId only add courses.
                if (clazz == null) {
                    clazz = new TeacherClazz();
                    clazz.setClazzId(clazzId);
                    clazz.setClazzName(jsonClazz.optString("clazzName"));
                    clazz.setAddress(jsonClazz.optString("address"));
                    clazz.setRoom(jsonClazz.optString("room"));
                    substituteList.add(clazz);
                    substituteMap.put(clazzId, clazz);
                }

                JSONObject jsonLesson = jsonSubstitute.optJSONObject("lesson");
                if (jsonLesson != null) {
                    // Substitute lessons get fewer fields than parseLesson reads: no capture,
                    // state, practice, guidance, attendance or topic.
                    TeacherLesson lesson = new TeacherLesson();
                    lesson.setLessonId(jsonLesson.optString("lessonId"));
                    lesson.setLessonNo(jsonLesson.optInt("lessonNo"));
                    lesson.setLessonName(jsonLesson.optString("lessonName"));
                    lesson.setLessonTime(jsonLesson.optString("lessonTime"));

                    JSONObject jsonEdition = jsonLesson.optJSONObject("edition");
                    if (jsonEdition != null) {
                        JSONObject jsonNewCourse = jsonEdition.optJSONObject("course");
                        if (jsonNewCourse != null) {
                            // Each substitute lesson gets its own single-lesson TeacherCourse,
                            // even when two lessons share a courseId. A lesson whose edition or
                            // edition.course is missing is dropped, but its class is still listed.
                            TeacherCourse newCourse = new TeacherCourse();
                            newCourse.setCourseId(jsonNewCourse.optString("courseId"));
                            newCourse.setCourseName(jsonNewCourse.optString("courseName"));
                            newCourse.setCourseNote(jsonNewCourse.optString("courseNote"));
                            newCourse.getLessonList().add(lesson);
                            clazz.getCourseList().add(newCourse);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests up to maxRows recent items. With no stored token it returns at once, and the
     * listener is notified of neither success nor failure.
     */
    public void loadRecent(int maxRows){
        String token= CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        UrlRequest.Builder builder= RequestFactory.urlRequest(CONST.url_teacher_load_recent);
        builder.headers.add("token", token);
        builder.param("maxRows", maxRows);
        builder.perform(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);
                // Only a successful response with a JSON body is parsed. Anything else reports
                // onHttpFailed and leaves all three lists untouched.
                if (response.isSuccessful() && response.result!=null) {
                    JSONObject object= response.result;
                    //parse clazzList
                    JSONArray jsonClazzList= object.optJSONArray("clazzList");
                    if (jsonClazzList!=null){
                        parseClazzList(jsonClazzList);
                    }
                    //parse substituteList
                    JSONArray json_substituteList= object.optJSONArray("substituteList");
                    // A missing substituteList keeps the previous substitutes; like clazzList and
                    // demoList, the list is cleared whenever its array is present.
                    if (null!= json_substituteList){
                        parseSubstituteList(json_substituteList);
                    }
                    //parse demo
                    JSONArray jsonDemoList= object.optJSONArray("demoList");
                    if (jsonDemoList!=null){
                        parseDemoList(jsonDemoList);
                    }
                    // The listener is told only after all three arrays have been parsed, so the
                    // getters already return the new data inside onHttpSucceed.
                    if (KalleTeacherRecentRequest.this.getResponseListener()!=null){
                        KalleTeacherRecentRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.recent_load.ordinal());
                    }
                }else {
                    if (KalleTeacherRecentRequest.this.getResponseListener()!=null){
                        KalleTeacherRecentRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.recent_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy; the next successful loadRecent refills it.
     */
    public List<TeacherClazz> getClazzList() {
        return clazzList;
    }

    public List<TeacherSkillDemo> getSkillDemoList() {
        return skillDemoList;
    }

    public List<TeacherClazz> getSubstituteList() {
        return substituteList;
    }
}
