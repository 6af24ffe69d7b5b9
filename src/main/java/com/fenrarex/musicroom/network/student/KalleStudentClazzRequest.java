/*
 * Loads a student's classes, courses, children and practice records from the server, pages through
 * practice records, and uploads a practice video together with its thumbnail. load parses the
 * class list first, and that pass puts each class course into courseMap under its numeric
 * courseId. The course list is parsed next: it finds those same objects in the map and fills in
 * subject and lesson data, so the order of these two steps matters. Results live in instance
 * fields that are cleared and refilled in place, and callers read them through the getters once
 * the response listener reports success. Outcomes reach the listener as CONST.HttpRequestType
 * ordinals, and most paths also post a StudentEventData on the default EventBus.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentChild;
import com.fenrarex.musicroom.ui.student.model.StudentClazz;
import com.fenrarex.musicroom.ui.student.model.StudentClazzTime;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentEventData;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.Page;

import fb.h_2;
import fb.i_2;
import fb.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.collection.LongSparseArray;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取班级列表
 */
public class KalleStudentClazzRequest extends KalleBase {

    /**
     * Counts every load call, including calls that stop early for a missing token; nothing in this
     * class resets it.
     */
    private int requestTimes = 0; //http请求次数

    private List<StudentClazz> clazzList = new ArrayList<>();
    private List<StudentCourse> courseList = new ArrayList<>();
    private List<StudentChild> childList = new ArrayList<>();
    private List<StudentPractice> practiceList = new ArrayList<>();
    /**
     * Holds the paging state for the practice list: its first and last flags and its page index
     * decide what the next loadPractices call asks for.
     */
    private Page<StudentPractice> practicePage = new Page<>();

    /**
     * Keyed by Long.parseLong(courseId) and filled by both class-level course parsers. A put on an
     * existing key replaces the entry, so if two classes share a courseId, only the course parsed
     * last is later enriched by parseCourseList(JSONArray).
     */
    private LongSparseArray<Object> courseMap = new LongSparseArray<>();

    public KalleStudentClazzRequest(Context context) {
        super(context);
    }

    //bundle解析
    private void parseBundleDetailList(StudentClazz clazz, JSONArray jsonArray) {
        // Each class starts with an empty course list, so only the detailList entries from this
        // response remain.
        clazz.getCourseList().clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            JSONObject editionJson = json.optJSONObject("edition");
            // An entry without an edition object is skipped.
            if (editionJson == null) {
                continue;
            }
            StudentCourse course = new StudentCourse();

            String editionId = editionJson.optString("editionId");
            course.setEditionId(editionId);

            JSONObject courseJson = editionJson.optJSONObject("course");
            // An entry without a course object is also skipped, and the course built just above is
            // dropped along with it.
            if (courseJson == null) {
                continue;
            }
            String courseId = courseJson.optString("courseId");

            course.setLocalId(CONST.getLocalId());
            course.setCourseId(courseId);
            course.setCourseName(courseJson.optString("courseName"));
            course.setCourseNote(courseJson.optString("courseNote"));
            course.setClazzId(clazz.getClazzId());
            course.setClazzName(clazz.getClazzName());
            course.setAddress(clazz.getAddress());
            course.setStudent(clazz.getStudent());
            clazz.getCourseList().add(course);
            // courseId must be a decimal number, because Long.parseLong throws
            // NumberFormatException otherwise and this response stops being parsed.
            courseMap.put(Long.parseLong(course.getCourseId()), course);
        }
    }

    //班级孩子列表解析
    private void parseChildren(JSONArray jsonArray) {
        // childList is replaced only when the response contains a children array; load does not
        // call this method otherwise.
        childList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            StudentChild child = new StudentChild();
            JSONObject json = jsonArray.optJSONObject(i);

            String childId = json.optString("userId");
            child.setChildId(childId);
            child.setChildName(json.optString("realName"));
            child.setChildImage(json.optString("pictures"));

            childList.add(child);
        }
    }

    //解析班级数据
    private StudentClazz parseClazz(JSONObject clazzJson) {
        // Missing numeric fields follow org.json defaults: optInt gives 0, and optDouble gives NaN
        // for longitude and latitude.
        StudentClazz clazz = new StudentClazz();
        clazz.setClazzId(clazzJson.optString("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(clazzJson.optString("clazzName"));
        clazz.setAddress(clazzJson.optString("address"));
        clazz.setLongitude(clazzJson.optDouble("longitude"));
        clazz.setLatitude(clazzJson.optDouble("latitude"));
        clazz.setStartDate(clazzJson.optString("startDate"));
        clazz.setCloseDate(clazzJson.optString("closeDate"));
        clazz.setStage(clazzJson.optString("stage"));
        clazz.setStudent(clazzJson.optInt("student"));
        clazz.setGuidance(clazzJson.optInt("guidance"));
        clazz.setPractice(clazzJson.optInt("practice"));
        clazz.setGroups(clazzJson.optInt("groups"));

        JSONObject schoolJson = clazzJson.optJSONObject("school");
        // School fields stay unset when the school object is absent.
        if (schoolJson != null) {
            clazz.setSchoolId(schoolJson.optString("companyId"));
            clazz.setSchoolName(schoolJson.optString("companyName"));
        }

        // Running the detailList parse here is what fills courseMap before load reaches
        // parseCourseList(JSONArray).
        JSONArray detailListJson = clazzJson.optJSONArray("detailList");
        if (detailListJson != null) {
            parseBundleDetailList(clazz, detailListJson);
        }

        JSONArray timeListJson = clazzJson.optJSONArray("timeList");
        if (timeListJson != null) {
            parseTimeList(clazz, timeListJson);
        }

        return clazz;
    }

    //班级列表解析
    private void parseClazzList(JSONArray jsonArray) {
        // Any earlier parse result is discarded, and the list is rebuilt in response order.
        clazzList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject clazzJson = jsonArray.optJSONObject(i);
            StudentClazz clazz = parseClazz(clazzJson);
            clazzList.add(clazz);
        }
    }

    /**
     * This reads the course fields straight from each array item, which differs from
     * parseBundleDetailList, where they sit under edition.course. It copies the same class fields
     * onto each course and registers it in courseMap in the same way.
     */
    private void parseCourseList(StudentClazz clazz, JSONArray jsonArray) {
        clazz.getCourseList().clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject courseJson = jsonArray.optJSONObject(i);
            StudentCourse course = new StudentCourse();
            String courseId = courseJson.optString("courseId");
            course.setLocalId(CONST.getLocalId());
            course.setCourseId(courseId);
            course.setCourseName(courseJson.optString("courseName"));
            course.setCourseNote(courseJson.optString("courseNote"));
            course.setClazzId(clazz.getClazzId());
            course.setClazzName(clazz.getClazzName());
            course.setAddress(clazz.getAddress());
            course.setStudent(clazz.getStudent());
            clazz.getCourseList().add(course);
            courseMap.put(Long.parseLong(course.getCourseId()), course);
        }
    }

    //课时列表解析
    private void parseLesson(StudentCourse course, JSONArray jsonArray) {
        // Lessons are appended to the course's lessonList without clearing it first.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            StudentLesson lesson = new StudentLesson();

            String lessonId = json.optString("lessonId");
            lesson.setLocalId(CONST.getLocalId());
            lesson.setLessonId(lessonId);
            lesson.setLessonNo(json.optInt("lessonNo"));
            lesson.setLessonName(json.optString("lessonName"));
            lesson.setReviewTips(json.optString("reviewTips"));
            lesson.setPracticeTips(json.optString("practiceTips"));
            String lessonState = json.optString("lessonState");
            int practice = json.optInt("practice");
            int guidance = json.optInt("guidance");
            lesson.setPractice(practice);
            lesson.setGuidance(guidance);
            lesson.setLessonState(lessonState);
            lesson.setAttendance(json.optInt("attendance"));

            // Course totals are running sums over its lessons. For example, lessons with practice
            // 2 and 3 add 5 to whatever course.getPractice() already held.
            course.setPractice(course.getPractice() + practice);
            course.setGuidance(course.getGuidance() + guidance);

            JSONObject topicJson = json.optJSONObject("topic");
            if (topicJson != null) {
                lesson.setTopicId(topicJson.optString("topicId"));
                lesson.setTopicName(topicJson.optString("topicName"));
            }

            course.getLessonList().add(lesson);
        }
    }

    //个人练习列表解析
    private void parsePracticeList(List<StudentPractice> dataList, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            StudentPractice practice = new StudentPractice();
            JSONObject json = jsonArray.optJSONObject(i);
            practice.setPracticeId(json.optString("practiceId"));
            practice.setSubmitTime(json.optString("submitTime"));
            practice.setSubmitNote(json.optString("submitNote"));
            practice.setGuideNote(json.optString("guideNote"));
            practice.setGuideTime(json.optString("guideTime"));
            practice.setRecommendTime(json.optString("recommendTime"));
            practice.setGuideRow(json.optBoolean("guideRow"));
            practice.setGuided(json.optBoolean("guided"));

            //视频和缩略图url
            String url = json.optString("filepath");
            if (!TextUtils.isEmpty(url)) {
                // For example, "a.mp4, b.jpg" gives video "a.mp4" and thumb "b.jpg" after
                // trimming. A value without a comma sets neither URL.
                String[] str = url.split(",");
                if (str.length > 1) {
                    practice.setVideoUrl(str[0].trim());
                    practice.setThumbUrl(str[1].trim());
                }
            }

            //练习人
            JSONObject studentJson = json.optJSONObject("performer");
            if (studentJson != null) {
                practice.setStudentId(studentJson.optString("userId"));
                practice.setStudentName(studentJson.optString("realName"));
                practice.setStudentImage(studentJson.optString("pictures"));
            }

            //老师
            JSONObject teacherJson = json.optJSONObject("teacher");
            if (teacherJson != null) {
                practice.setTeacherId(teacherJson.optString("userId"));
                practice.setTeacherName(teacherJson.optString("realName"));
            }

            JSONObject clazzJson = json.optJSONObject("clazz");
            if (clazzJson != null) {
                practice.setClazzId(clazzJson.optString("clazzId"));
                practice.setClazzName(clazzJson.optString("clazzName"));
            }

            JSONObject courseJson = json.optJSONObject("course");
            if (courseJson != null) {
                practice.setCourseId(courseJson.optString("courseId"));
                practice.setCourseName(courseJson.optString("courseName"));
            }

            JSONObject editionJson = json.optJSONObject("edition");
            if (editionJson != null) {
                practice.setEditionId(editionJson.optString("editionId"));
                practice.setEditionName(editionJson.optString("editionName"));
            }

            dataList.add(practice);
        }
    }

    private void parsePracticePage(JSONObject json) {
        // The server's totalElements value is stored as totalRows.
        practicePage.setPageIndex(json.optInt("pageIndex"));
        practicePage.setPageSize(json.optInt("pageSize"));
        practicePage.setTotalPages(json.optInt("totalPages"));
        practicePage.setTotalRows(json.optInt("totalElements"));
        practicePage.setFirst(json.optBoolean("first"));
        practicePage.setLast(json.optBoolean("last"));
        // When the first page arrives the accumulated list is emptied, so a refresh replaces the
        // data, while each later page is appended to it.
        if (practicePage.isFirst()) {
            practicePage.getDataList().clear();
        }

        JSONArray jsonArray = json.optJSONArray("content");
        if (jsonArray != null) {
            parsePracticeList(practicePage.getDataList(), jsonArray);
        }
    }

    //解析时间列表
    private void parseTimeList(StudentClazz clazz, JSONArray jsonArray) {
        // Time entries are rebuilt from scratch, and any entry whose timeType is not recognised is
        // left out.
        clazz.getTimeList().clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            StudentClazzTime time = new StudentClazzTime();
            time.setTimeId(json.optLong("timeId"));
            String typeStr = json.optString("timeType");
            // timeType must match a CONST.ClazzTimeType constant name exactly. Enum.valueOf throws
            // IllegalArgumentException for any other value, and such an entry is skipped.
            try {
                time.setTimeType(CONST.ClazzTimeType.valueOf(typeStr));
            } catch (IllegalArgumentException e) {
                continue;
            }
            time.setForenoon(json.optString("forenoon"));
            time.setAfternoon(json.optString("afternoon"));
            time.setEvening(json.optString("evening"));
            clazz.getTimeList().add(time);
        }
    }


    /**
     * 获取班级
     */
    public void load() {
        // The counter goes up before the token check, so a call with no token is still counted.
        increaseRequestTimes();
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_student_clazz_load);
        builder.b.b("token", token);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a()) {
                    if (response.b != null) {
                        JSONObject jsonObject = response.b;
                        //班级数据
                        JSONArray clazzJsonArray = jsonObject.optJSONArray("clazzList");
                        if (clazzJsonArray != null) {
                            parseClazzList(clazzJsonArray);
                        }

                        //课程数据
                        JSONArray courseJsonArray = jsonObject.optJSONArray("courseList");
                        if (courseJsonArray != null) {
                            parseCourseList(courseJsonArray);
                        }
                        //孩子数据
                        JSONArray childJsonArray = jsonObject.optJSONArray("children");
                        if (childJsonArray != null) {
                            parseChildren(childJsonArray);
                        }
                        //个人练习数据
                        JSONArray practiceJsonArray = jsonObject.optJSONArray("practiceList");
                        if (practiceJsonArray != null) {
                            // practiceList is cleared only when the response carries a
                            // practiceList array; otherwise the earlier records stay.
                            practiceList.clear();
                            parsePracticeList(practiceList, practiceJsonArray);
                        }

                        // The success event is posted only when a listener is set, and the same
                        // holds for the failure event below.
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_load.ordinal());
                            StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done, StudentEventData.EventState.succeed, CONST.HttpRequestType.clazz_load, "");
                            EventBus.getDefault().post(eventData);
                        }
                        return;
                    }
                }
                // This path covers both a response that fails response.a() and one with a null
                // body.
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_load.ordinal());
                    StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done, StudentEventData.EventState.failed, CONST.HttpRequestType.clazz_load, "");
                    EventBus.getDefault().post(eventData);
                }
            }
        });
    }

    /**
     * 作品上传进度列表,初始加载，刷新加载和 底部加载三种
     *
     * @param refresh true 表示初始加载，刷新加载，false 表示底部加载更新
     */
    public void loadPractices(String childId, boolean refresh) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        //底部加载且不是最后一页时加载下一页，否则从第一页加载
        int pageIndex = 1;
        // For example, with pageIndex 2, refresh false and isLast false, page 3 is requested. If
        // isLast is true or refresh is true, page 1 is requested, and its first flag then clears
        // the list.
        if (!refresh && !practicePage.isLast()) {
            pageIndex = practicePage.getPageIndex() + 1;
        }

        l_2.a_2 builder = k_2.b(CONST.url_student_practice_load);
        builder.b.b("token", token);
        // The page number and the child id are sent with the token so the server pages one child's
        // practice records.
        builder.a("pageIndex", pageIndex);
        builder.h.a("childId", childId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a()) {
                    if (response.b != null) {
                        JSONObject jsonObject = response.b;
                        JSONObject practicesJson = jsonObject.optJSONObject("practices");
                        if (practicesJson != null) {
                            // A response without a practices object still counts as success, and
                            // the page is left unchanged.
                            parsePracticePage(practicesJson);
                        }
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_load.ordinal());
                            StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done, StudentEventData.EventState.succeed, CONST.HttpRequestType.practice_load, "");
                            EventBus.getDefault().post(eventData);
                        }
                        return;
                    }
                }
                // No EventBus event is posted on this failure path, unlike the success path above.
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_load.ordinal());
                }
            }
        });
    }


    /**
     * 上传个人练习信息
     */
    public void uploadPractice(String childId, String clazzId, String courseId, String lessonId, File mediaFile, File thumbFile) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        ArrayList<fb.c_2> mediaFileList = new ArrayList<>();
        ArrayList<fb.c_2> thumbFileList = new ArrayList<>();

        // Each file is wrapped in its own one-element list and added to the body under mediaUri
        // and thumbUri.
        h_2 mediaPart = new h_2(mediaFile);
        h_2 thumbPart = new h_2(thumbFile);
        mediaFileList.add(mediaPart);
        thumbFileList.add(thumbPart);

        i_2.a_2 bodyBuilder = i_2.a();
        bodyBuilder.a.b("childId", childId);
        bodyBuilder.a.b("clazzId", clazzId);
        bodyBuilder.a.b("courseId", courseId);
        bodyBuilder.a.b("lessonId", lessonId);

        bodyBuilder.a("mediaUri", mediaFileList);
        bodyBuilder.a("thumbUri", thumbFileList);

        i_2 body = bodyBuilder.b();

        mb.i_2.a_2 builder = k_2.d(CONST.url_student_practice_upload);
        builder.b.b("token", token);
        builder.j = body;
        builder.g = tag;
        builder.d(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {

                // On success the response JSON goes to the listener together with the request
                // code, and the success event is posted whether or not a listener is set.
                if (response.a()) {
                    if (response.b != null) {
                        JSONObject jsonObject = response.b;
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_upload.ordinal(), jsonObject);
                        }
                        StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done, StudentEventData.EventState.succeed, CONST.HttpRequestType.practice_upload, "");
                        EventBus.getDefault().post(eventData);
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_upload.ordinal());
                    StudentEventData eventData = new StudentEventData(StudentEventData.EventType.network_done, StudentEventData.EventState.failed, CONST.HttpRequestType.practice_upload, "");
                    EventBus.getDefault().post(eventData);
                }
            }
        });
    }

    /**
     * 需要在解析班级列表后再解析课程列表，课程才能在courseMap中找到
     */
    private void parseCourseList(JSONArray jsonArray) {
        // courseList is rebuilt with only the courses found in courseMap, in the order of the
        // response array; unmatched ids are dropped.
        courseList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject courseJson = jsonArray.optJSONObject(i);
            String courseId = courseJson.optString("courseId");
            // courseId must parse as a long; the same map key is used when the classes are parsed.
            StudentCourse course = (StudentCourse) courseMap.get(Long.parseLong(courseId), null);
            if (course != null) {
                course.setLevel(courseJson.optInt("level"));
                course.setSemester(courseJson.optInt("semester"));
                course.setBeautyImage(courseJson.optString("beautyImage"));

                //解析科目
                JSONObject subjectJson = courseJson.optJSONObject("subject");
                if (subjectJson != null) {
                    course.setSubjectId(subjectJson.optString("subjectId"));
                    course.setSubjectName(subjectJson.optString("subjectName"));
                    course.setSubjectIcon(subjectJson.optString("subjectIcon"));
                }

                JSONArray lessonListJson = courseJson.optJSONArray("lessonList");
                if (lessonListJson != null) {
                    // Lessons add to the course's practice and guidance totals as well as filling
                    // its lesson list.
                    parseLesson(course, lessonListJson);
                }
                //添加班级课程到班级课程列表;
                courseList.add(course);
            }
        }
    }

    /**
     * The getters return the live fields, so their contents change in place on the next parse.
     */
    public List<StudentChild> getChildList() {
        return childList;
    }

    public List<StudentClazz> getClazzList() {
        return clazzList;
    }

    public List<StudentCourse> getCourseList() {
        return courseList;
    }


    public List<StudentPractice> getPracticeList() {
        return practiceList;
    }

    public Page<StudentPractice> getPracticePage() {
        return practicePage;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void increaseRequestTimes() {
        requestTimes++;
    }

}
