/*
 * Fetches a student's classes from the server and flattens them into one list for display, and
 * uploads a practice recording with its thumbnail. loadCourse sends the request with the stored
 * token and the selected child. Its callback hands the clazzList array to parseClazzList, which
 * clears courseList and, for each class, appends one header entry and then one entry per course.
 * Each course's lessons go into that course's own lesson list. Results reach the inherited
 * response listener as a request-type ordinal, and the upload also posts a StudentEventData on the
 * default EventBus.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentClazz;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentEventData;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.FileUtil;

import fb.c_2;
import fb.h_2;
import fb.i_2;
import fb.k_2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleStudentCourseRequest extends KalleBase implements Serializable {
    /**
     * Flat display list filled by the parse methods: for each class, one header entry with the
     * clazz-data flag set, followed by that class's courses. For example, two classes with 2 and 1
     * courses give 5 entries.
     */
    private List<StudentCourse> courseList = new ArrayList<>();

    public KalleStudentCourseRequest(Context context) {
        super(context);
    }

    /**
     * Builds a StudentClazz from one class object, but only its summary fields reach courseList.
     * The header StudentCourse copies id, name, campus name, address and room from it, and the
     * nested courses are then parsed with the clazz supplying their clazzId.
     */
    private void parseClazz(JSONObject jsonObject) {
        StudentClazz clazz = new StudentClazz();
        clazz.setClazzId(jsonObject.optString("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(jsonObject.optString("clazzName"));
        clazz.setAddress(jsonObject.optString("address"));
        clazz.setRoom(jsonObject.optString("room"));
        clazz.setLongitude(jsonObject.optDouble("longitude"));
        clazz.setLatitude(jsonObject.optDouble("latitude"));
        clazz.setStartDate(jsonObject.optString("startDate"));
        clazz.setCloseDate(jsonObject.optString("closeDate"));

        clazz.setStage(jsonObject.optString("stage"));
        clazz.setStudent(jsonObject.optInt("student"));
        clazz.setGuidance(jsonObject.optInt("guidance"));
        clazz.setPractice(jsonObject.optInt("practice"));
        clazz.setGroups(jsonObject.optInt("groups"));

        // The address is overwritten in order: the class address, then the school address if a
        // school object exists, then the campus address if a campus object exists, so the last one
        // present wins.
        JSONObject schoolObject = jsonObject.optJSONObject("school");
        if (schoolObject != null) {
            clazz.setSchoolId(schoolObject.optString("companyId"));
            clazz.setSchoolName(schoolObject.optString("companyName"));
            clazz.setAddress(schoolObject.optString("address"));
        }

        JSONObject campusObject = jsonObject.optJSONObject("campus");
        if (campusObject != null) {
            clazz.setCampusName(campusObject.optString("campusName"));
            clazz.setAddress(campusObject.optString("address"));
        }

        StudentCourse course = new StudentCourse();
        course.setClazzId(clazz.getClazzId());
        course.setClazzName(clazz.getClazzName());
        course.setCampusName(clazz.getCampusName());
        course.setAddress(clazz.getAddress());
        course.setRoom(clazz.getRoom());
        // Marks this entry as a class header rather than a course. It is added before the class's
        // courses, so they follow it in the list.
        course.setClazzData(true);
        courseList.add(course);

        JSONArray courseArray = jsonObject.optJSONArray("courseList");
        if (courseArray != null) {
            parseCourseList(clazz, courseArray);
        }
    }

    private void parseClazzList(JSONArray clazzArray) {
        // Clearing here makes each load replace the previous result instead of appending to it. A
        // response without clazzList never reaches this method, so the old list stays.
        courseList.clear();
        for (int i = 0; i < clazzArray.length(); i ++) {
            JSONObject jsonObject = clazzArray.optJSONObject(i);

            parseClazz(jsonObject);
        }
    }

    /**
     * Appends one StudentCourse per element, directly after the header that parseClazz added. Each
     * course is added to the list before its lessons are parsed, and the list holds that same
     * object, so the lesson totals filled in afterwards are still visible through courseList.
     */
    private void parseCourseList(StudentClazz clazz, JSONArray courseArray) {
        for (int i = 0; i < courseArray.length(); i ++) {
            JSONObject jsonObject = courseArray.optJSONObject(i);
            StudentCourse course = new StudentCourse();
            String courseId = jsonObject.optString("courseId");
            course.setLocalId(CONST.getLocalId());
            course.setClazzId(clazz.getClazzId());
            course.setCourseId(courseId);
            course.setCourseName(jsonObject.optString("courseName"));
            course.setCourseNote(jsonObject.optString("courseNote"));
            course.setLevel(jsonObject.optInt("level"));
            course.setSemester(jsonObject.optInt("semester"));
            course.setBeautyImage(jsonObject.optString("beautyImage"));

            JSONObject subjectObject = jsonObject.optJSONObject("subject");
            if (subjectObject != null) {
                course.setSubjectId(subjectObject.optString("subjectId"));
                course.setSubjectName(subjectObject.optString("subjectName"));
                course.setSubjectIcon(subjectObject.optString("subjectIcon"));
            }

            courseList.add(course);

            JSONArray lessonArray = jsonObject.optJSONArray("lessonList");
            if (lessonArray != null) {
                parseLessonList(course, lessonArray);
            }
        }
    }

    /**
     * Public and static so other code can fill a StudentLesson from the same JSON shape. The
     * capture path keeps its name, but FileUtil.changeFileExtension swaps its extension to
     * CONST.WebpImageExtension.
     */
    public static void parseLesson(StudentLesson lesson, JSONObject jsonObject) {
        String lessonId = jsonObject.optString("lessonId");
        lesson.setLocalId(CONST.getLocalId());
        lesson.setLessonId(lessonId);
        lesson.setLessonNo(jsonObject.optInt("lessonNo"));
        lesson.setLessonName(jsonObject.optString("lessonName"));
        lesson.setCapture(FileUtil.changeFileExtension(
                jsonObject.optString("capture"), CONST.WebpImageExtension));
        lesson.setReviewTips(jsonObject.optString("reviewTips"));
        lesson.setPracticeTips(jsonObject.optString("practiceTips"));
        lesson.setAvailableTime(jsonObject.optString("availableTime"));

        String lessonState = jsonObject.optString("lessonState");
        int practice = jsonObject.optInt("practice");
        int guidance = jsonObject.optInt("guidance");

        lesson.setPractice(practice);
        lesson.setGuidance(guidance);
        lesson.setLessonState(lessonState);
        lesson.setAttendance(jsonObject.optInt("attendance"));

        JSONObject topicObject = jsonObject.optJSONObject("topic");
        if (topicObject != null) {
            lesson.setTopicId(topicObject.optString("topicId"));
            lesson.setTopicName(topicObject.optString("topicName"));
        }
    }

    private void parseLessonList(StudentCourse course, JSONArray lessonArray) {
        for (int i = 0; i < lessonArray.length(); i ++) {
            JSONObject jsonObject = lessonArray.optJSONObject(i);
            StudentLesson lesson = new StudentLesson();
            parseLesson(lesson, jsonObject);
            // The course's practice and guidance counts become running sums: each lesson's value
            // is added to whatever the course already holds. For example, lessons with practice 2
            // and 3 raise the course's practice by 5.
            int practice = course.getPractice() + lesson.getPractice();
            course.setPractice(practice);
            int guidance = course.getGuidance() + lesson.getGuidance();
            course.setGuidance(guidance);
            course.getLessonList().add(lesson);
        }
    }

    /**
     * Without a stored token it returns before any request, so no listener callback fires. The
     * token and MusicApp.selectedChildId are attached to the request built from
     * CONST.url_student_load_courses.
     */
    public void loadCourse() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        l_2.a_2 builder = k_2.b(CONST.url_student_load_courses);
        builder.b.b("token", token);
        builder.h.a("childId", MusicApp.selectedChildId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                // Success is reported for any successful response with a non-null body, even when
                // clazzList is absent and courseList was left unchanged. Every other outcome
                // reports course_load as failed.
                super.onResponse(response);
                if (response.a()) {
                    JSONObject jsonObject = response.b;
                    if (jsonObject != null) {
                        JSONArray clazzArray = jsonObject.optJSONArray("clazzList");
                        if (clazzArray != null) {
                            parseClazzList(clazzArray);
                        }
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.course_load.ordinal());
                        }
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.course_load.ordinal());
                }
            }
        });
    }

    /**
     * Sends the media and thumbnail files to CONST.url_student_practice_upload as two
     * single-element lists under mediaUri and thumbUri, together with the child, class, course and
     * lesson ids. The request carries this object's tag. Like loadCourse, it does nothing without
     * a token.
     */
    public void uploadPractice(String clazzId, String courseId, String lessonId, File mediaFile, File thumbFile) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ArrayList<c_2> mediaList = new ArrayList<>();
        ArrayList<c_2> thumbList = new ArrayList<>();
        h_2 mediaPart = new h_2(mediaFile);
        h_2 thumbPart = new h_2(thumbFile);
        mediaList.add(mediaPart);
        thumbList.add(thumbPart);

        i_2.a_2 builder = i_2.a();
        builder.a.b("childId", MusicApp.selectedChildId);
        builder.a.b("clazzId", clazzId);
        builder.a.b("courseId", courseId);
        builder.a.b("lessonId", lessonId);
        builder.a("mediaUri", mediaList);
        builder.a("thumbUri", thumbList);
        i_2 body = builder.b();

        mb.i_2.a_2 requestBuilder = k_2.d(CONST.url_student_practice_upload);
        requestBuilder.b.b("token", token);
        requestBuilder.j = body;
        requestBuilder.g = tag;
        requestBuilder.d(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                // On success the listener receives the response body itself, and a succeeded
                // network_done event is posted for practice_upload. On failure the failed event is
                // posted only when a listener is set.
                if (response.a()) {
                    final JSONObject jsonObject = response.b;
                    if (jsonObject != null) {
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_upload.ordinal(), jsonObject);
                        }
                        StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done
                                , StudentEventData.EventState.succeed
                                , CONST.HttpRequestType.practice_upload
                                , "");
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventData);
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_upload.ordinal());
                    StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done
                            , StudentEventData.EventState.failed
                            , CONST.HttpRequestType.practice_upload
                            , "");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventData);
                }
            }
        });
    }

    public List<StudentCourse> getCourseList() {
        return courseList;
    }

    /**
     * Replaces the list reference, so later parses add to the supplied list.
     */
    public void setCourseList(List<StudentCourse> courseList) {
        this.courseList = courseList;
    }
}
