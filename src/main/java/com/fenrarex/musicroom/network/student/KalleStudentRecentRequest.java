/*
 * Fetches a student's recent dashboard data and keeps the parsed result on this object for later
 * reads. loadRecent sends the stored token, and its callback takes up to five optional arrays from
 * the response object. Each array goes to its own parser, which clears and refills one list or the
 * count map. Classes hold courses and courses hold lessons, built down the chain parseClazz,
 * parseCourseList, parseLesson. The listener hears of success only after every present array is
 * parsed, so the getters return the new data by then, while an absent array leaves that
 * collection's earlier contents in place.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentChild;
import com.fenrarex.musicroom.ui.student.model.StudentClazz;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.student.model.StudentSkillDemo;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.FileUtil;

import fb.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新课程数据请求
 */
public class KalleStudentRecentRequest extends KalleBase {
    /**
     * These collections are never reassigned: each parser clears and refills one in place, and the
     * getters return these same instances, so a held reference sees the next load's contents.
     */
    private List<StudentClazz> clazzList = new ArrayList<>();
    private List<StudentChild> childList = new ArrayList<>();
    private List<StudentPractice> practiceList = new ArrayList<>();
    private List<StudentSkillDemo> skillDemoList = new ArrayList<>();
    /**
     * Maps countType to countValue from the countData array; a repeated countType keeps the last
     * value seen.
     */
    private Map<String, Integer> countMap = new HashMap<>();

    public KalleStudentRecentRequest(Context context) {
        super(context);
    }

    /**
     * Builds one StudentChild per element from userId, realName and pictures; every element is
     * read as a JSON object, and a missing key becomes an empty string through optString.
     */
    private void parseChildren(JSONArray childrenArray) {
        childList.clear();
        for (int k = 0; k < childrenArray.length(); k++) {
            StudentChild studentChild = new StudentChild();
            JSONObject studentObj = childrenArray.optJSONObject(k);
            String userId = studentObj.optString("userId");
            String realName = studentObj.optString("realName");
            String pictures = studentObj.optString("pictures");
            studentChild.setChildId(userId);
            studentChild.setChildName(realName);
            studentChild.setChildImage(pictures);
            childList.add(studentChild);
        }
    }

    /**
     * Fills a fresh StudentClazz from one class object, then its nested courses. The address is
     * written up to three times, first from the class, then from the school, then from the campus,
     * so the last present object wins. For example, with both school and campus present the campus
     * address is kept even if that key is missing, because optString then gives an empty string.
     */
    private StudentClazz parseClazz(JSONObject clazzObj) {
        StudentClazz studentClazz = new StudentClazz();
        studentClazz.setClazzId(clazzObj.optString("clazzId"));
        studentClazz.setClazzName(clazzObj.optString("clazzName"));
        studentClazz.setAddress(clazzObj.optString("address"));
        studentClazz.setRoom(clazzObj.optString("room"));
        // optDouble returns NaN when longitude or latitude is absent, so consumers see NaN rather
        // than 0.
        studentClazz.setLongitude(clazzObj.optDouble("longitude"));
        studentClazz.setLatitude(clazzObj.optDouble("latitude"));
        studentClazz.setStartDate(clazzObj.optString("startDate"));
        studentClazz.setCloseDate(clazzObj.optString("closeDate"));
        studentClazz.setStage(clazzObj.optString("stage"));
        studentClazz.setStudent(clazzObj.optInt("student"));
        studentClazz.setGuidance(clazzObj.optInt("guidance"));
        studentClazz.setPractice(clazzObj.optInt("practice"));
        studentClazz.setGroups(clazzObj.optInt("groups"));
        JSONObject schoolObj = clazzObj.optJSONObject("school");
        if (schoolObj != null) {
            studentClazz.setSchoolId(schoolObj.optString("companyId"));
            studentClazz.setSchoolName(schoolObj.optString("companyName"));
            studentClazz.setAddress(schoolObj.optString("address"));
        }
        JSONObject campusObj = clazzObj.optJSONObject("campus");
        if (campusObj != null) {
            studentClazz.setCampusName(campusObj.optString("campusName"));
            studentClazz.setAddress(campusObj.optString("address"));
        }
        // Courses are parsed last so the clazzId set above is already there for parseCourseList to
        // copy into each course.
        JSONArray courseArray = clazzObj.optJSONArray("courseList");
        if (courseArray != null) {
            parseCourseList(studentClazz, courseArray);
        }
        return studentClazz;
    }

    /**
     * Replaces the class list: clearing first means a response with two classes leaves exactly
     * two, not the old ones plus two.
     */
    private void parseClazzList(JSONArray jsonArray) {
        clazzList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject clazzObj = jsonArray.optJSONObject(i);

            StudentClazz studentClazz = parseClazz(clazzObj);
            clazzList.add(studentClazz);
        }
    }

    /**
     * Rebuilds the count map; an entry without countValue is stored as 0, which getCountValue
     * cannot tell apart from a real zero.
     */
    private void parseCountData(JSONArray dataArray) {
        countMap.clear();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.optJSONObject(i);
            int countValue = dataObj.optInt("countValue");
            String countType = dataObj.optString("countType");
            countMap.put(countType, countValue);
        }
    }

    /**
     * Appends to the given class's course list without clearing it, relying on parseClazz passing
     * a newly made class. Each course copies the parent's clazzId, then takes its own fields, the
     * optional subject and its lessons.
     */
    private void parseCourseList(StudentClazz studentClazz, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject courseObj = jsonArray.optJSONObject(i);
            StudentCourse studentCourse = new StudentCourse();
            studentCourse.setClazzId(studentClazz.getClazzId());
            studentCourse.setCourseId(courseObj.optString("courseId"));
            studentCourse.setCourseName(courseObj.optString("courseName"));
            studentCourse.setCourseNote(courseObj.optString("courseNote"));
            studentCourse.setLevel(courseObj.optInt("level"));
            studentCourse.setSemester(courseObj.optInt("semester"));
            studentCourse.setBeautyImage(courseObj.optString("beautyImage"));
            JSONObject subjectObj = courseObj.optJSONObject("subject");
            // A missing subject object or lessonList leaves those parts unset rather than stopping
            // the parse.
            if (subjectObj != null) {
                studentCourse.setSubjectId(subjectObj.optString("subjectId"));
                studentCourse.setSubjectName(subjectObj.optString("subjectName"));
                studentCourse.setSubjectIcon(subjectObj.optString("subjectIcon"));
            }
            JSONArray lessonArray = courseObj.optJSONArray("lessonList");
            if (lessonArray != null) {
                parseLessonList(studentCourse, lessonArray);
            }
            studentClazz.getCourseList().add(studentCourse);
        }
    }

    /**
     * Rebuilds the skill demo list; the demo time comes from the updateTime key, and a missing
     * demoId becomes 0 through optLong.
     */
    private void parseDemoList(JSONArray jsonArray) {
        skillDemoList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            StudentSkillDemo studentDemo = new StudentSkillDemo();
            JSONObject demoObj = jsonArray.optJSONObject(i);
            studentDemo.setDemoId(demoObj.optLong("demoId"));
            studentDemo.setVideoUrl(demoObj.optString("videoUrl"));
            studentDemo.setThumbUrl(demoObj.optString("thumbUrl"));
            studentDemo.setDescription(demoObj.optString("description"));
            studentDemo.setDemoTime(demoObj.optString("updateTime"));
            skillDemoList.add(studentDemo);
        }
    }

    /**
     * Maps one lesson object, including its optional topic. The stored capture is the value
     * FileUtil.changeFileExtension returns for the raw capture string and
     * CONST.WebpImageExtension, not the raw string. A missing practice, guidance or attendance
     * becomes 0.
     */
    private StudentLesson parseLesson(JSONObject lessonObj) {
        StudentLesson studentLesson = new StudentLesson();
        studentLesson.setLessonId(lessonObj.optString("lessonId"));
        studentLesson.setLessonNo(lessonObj.optInt("lessonNo"));
        studentLesson.setLessonName(lessonObj.optString("lessonName"));
        String captureUrl = FileUtil.changeFileExtension(lessonObj.optString("capture"), CONST.WebpImageExtension);
        studentLesson.setCapture(captureUrl);
        studentLesson.setLessonTime(lessonObj.optString("lessonTime"));
        studentLesson.setReviewTips(lessonObj.optString("reviewTips"));
        studentLesson.setPracticeTips(lessonObj.optString("practiceTips"));
        String lessonState = lessonObj.optString("lessonState");
        int practice = lessonObj.optInt("practice");
        int guidance = lessonObj.optInt("guidance");
        studentLesson.setPractice(practice);
        studentLesson.setGuidance(guidance);
        studentLesson.setLessonState(lessonState);
        studentLesson.setAttendance(lessonObj.optInt("attendance"));
        JSONObject topicObj = lessonObj.optJSONObject("topic");
        if (topicObj != null) {
            studentLesson.setTopicId(topicObj.optString("topicId"));
            studentLesson.setTopicName(topicObj.optString("topicName"));
        }
        return studentLesson;
    }

    /**
     * Appends each parsed lesson to the course's lesson list in server order; the list is not
     * cleared, so it relies on a newly made StudentCourse.
     */
    private void parseLessonList(StudentCourse studentCourse, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject lessonObj = jsonArray.optJSONObject(i);
            StudentLesson studentLesson = parseLesson(lessonObj);
            studentCourse.getLessonList().add(studentLesson);
        }
    }

    /**
     * Rebuilds the practice list. The nested performer, teacher, clazz, course and edition objects
     * are each optional and fill only their own fields; guideRow and guided are false when absent.
     */
    private void parsePracticeList(JSONArray jsonArray) {
        practiceList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            StudentPractice studentPractice = new StudentPractice();
            JSONObject practiceObj = jsonArray.optJSONObject(i);
            studentPractice.setPracticeId(practiceObj.optString("practiceId"));
            studentPractice.setSubmitTime(practiceObj.optString("submitTime"));
            studentPractice.setSubmitNote(practiceObj.optString("submitNote"));
            studentPractice.setGuideNote(practiceObj.optString("guideNote"));
            studentPractice.setGuideTime(practiceObj.optString("guideTime"));
            studentPractice.setRecommendTime(practiceObj.optString("recommendTime"));
            studentPractice.setGuideRow(practiceObj.optBoolean("guideRow"));
            studentPractice.setGuided(practiceObj.optBoolean("guided"));
            String filepath = practiceObj.optString("filepath");
            // filepath holds the video and thumbnail joined by a comma, and both are set only when
            // the split gives at least two parts. For "v.mp4 , t.jpg" the video is "v.mp4" and the
            // thumbnail "t.jpg" after trim. Neither is set for "v.mp4" or "v.mp4,", since split
            // drops trailing empty strings, and parts after the second are ignored.
            if (!TextUtils.isEmpty(filepath)) {
                String[] videoInfo = filepath.split(",");
                if (videoInfo.length > 1) {
                    studentPractice.setVideoUrl(videoInfo[0].trim());
                    studentPractice.setThumbUrl(videoInfo[1].trim());
                }
            }
            JSONObject studentObj = practiceObj.optJSONObject("performer");
            if (studentObj != null) {
                studentPractice.setStudentId(studentObj.optString("userId"));
                studentPractice.setStudentName(studentObj.optString("realName"));
                studentPractice.setStudentImage(studentObj.optString("pictures"));
            }
            JSONObject teacherObj = practiceObj.optJSONObject("teacher");
            if (teacherObj != null) {
                studentPractice.setTeacherId(teacherObj.optString("userId"));
                studentPractice.setTeacherName(teacherObj.optString("realName"));
            }
            JSONObject clazzObj = practiceObj.optJSONObject("clazz");
            if (clazzObj != null) {
                studentPractice.setClazzId(clazzObj.optString("clazzId"));
                studentPractice.setClazzName(clazzObj.optString("clazzName"));
            }
            JSONObject courseObj = practiceObj.optJSONObject("course");
            if (courseObj != null) {
                studentPractice.setCourseId(courseObj.optString("courseId"));
                studentPractice.setCourseName(courseObj.optString("courseName"));
            }
            JSONObject editionObj = practiceObj.optJSONObject("edition");
            if (editionObj != null) {
                studentPractice.setEditionId(editionObj.optString("editionId"));
                studentPractice.setEditionName(editionObj.optString("editionName"));
            }
            practiceList.add(studentPractice);
        }
    }

    /**
     * Turns an absent type into 0. For example, after countData [{countType:"a",countValue:3}],
     * "a" gives 3 and any other type gives 0.
     */
    public int getCountValue(String countType) {
        Integer countValue = countMap.get(countType);
        return (countValue == null) ? 0 : countValue;
    }

    /**
     * Starts the recent-data request. With no stored token it returns at once and the listener is
     * never called, so a caller waiting on onHttpSucceed or onHttpFailed gets neither.
     */
    public void loadRecent() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        l_2.a_2 postRequest = k_2.b(CONST.url_student_load_recent);
        postRequest.b.b("token", token);
        postRequest.a("maxRows", 4);
        postRequest.c(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                // The base callback runs first, before any parsing or listener notification.
                super.onResponse(response);
                // Parsing happens only when response.a() is true and response.b is non-null. Any
                // other outcome leaves all lists and the map as they were and reports a
                // recent_load failure to the listener if one is set.
                if (response.a() && (response.b != null)) {
                    JSONObject resultObj = response.b;

                    // Each array is optional and parsed on its own, so an absent key keeps that
                    // collection's earlier contents while present ones are replaced.
                    JSONArray clazzArray = resultObj.optJSONArray("clazzList");
                    if (clazzArray != null) {
                        parseClazzList(clazzArray);
                    }
                    JSONArray childrenArray = resultObj.optJSONArray("children");
                    if (childrenArray != null) {
                        parseChildren(childrenArray);
                    }
                    JSONArray practiceArray = resultObj.optJSONArray("practiceList");
                    if (practiceArray != null) {
                        parsePracticeList(practiceArray);
                    }
                    JSONArray dataArray = resultObj.optJSONArray("countData");
                    if (dataArray != null) {
                        parseCountData(dataArray);
                    }
                    JSONArray demoArray = resultObj.optJSONArray("demoList");
                    if (demoArray != null) {
                        parseDemoList(demoArray);
                    }
                    // The listener receives the ordinal of recent_load, so its handler must map
                    // that int back to the request type.
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.recent_load.ordinal());
                    }
                } else if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.recent_load.ordinal());
                }
            }
        });
    }

    /**
     * Returns the live list, which the next successful load clears and refills.
     */
    public List<StudentChild> getChildList() {
        return childList;
    }

    public List<StudentClazz> getClazzList() {
        return clazzList;
    }

    public Map<String, Integer> getCountMap() {
        return countMap;
    }

    public List<StudentPractice> getPracticeList() {
        return practiceList;
    }

    public List<StudentSkillDemo> getSkillDemoList() {
        return skillDemoList;
    }
}
