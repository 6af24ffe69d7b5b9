/*
 * Loads and edits the data behind one class screen. It sends requests to the CONST.url_* endpoints
 * with the stored token and parses the JSON replies into shared fields: clazz, courseList and
 * courseMap, studentList and studentMap, groupList and practicePage. open() builds the class and
 * its courses. loadLessons, parseCourseList and parseClazzCountData then find courses through
 * courseMap, so lessons and course counts can only attach after open() has filled it. Within each
 * response, lists are parsed before the count arrays that look entries up in them. Results reach
 * getResponseListener() as numeric codes, and most success paths also build a network_done
 * EventData and pass it to c_2.b().b.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.h;
import c.o.a.z.i;
import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.model.ClazzGroup;
import com.fenrarex.musicroom.model.ClazzTime;
import com.fenrarex.musicroom.model.Course;
import com.fenrarex.musicroom.model.EventData;
import com.fenrarex.musicroom.model.Lesson;
import com.fenrarex.musicroom.model.Page;
import com.fenrarex.musicroom.model.Practice;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.util.DateUtil;

import g.a.a.c_2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级详情请求
 */
public class KalleClazzDataRequest extends KalleBase implements Serializable {

    // 请求次数
    public int requestTimes = 0;

    // 班级
    public Clazz clazz;

    // 课程列表
    public List<Course> courseList = new ArrayList<>();

    // 班群列表
    public List<ClazzGroup> groupList = new ArrayList<>();

    // 学生列表
    public List<Student> studentList = new ArrayList<>();

    // 练习列表
    public List<Practice> practiceList = new ArrayList<>();

    // 练习分页数据
    public Page<String, Student> practicePage = new Page<>();

    // 学生ID:学生对象
    public HashMap<Long, Student> studentMap = new LinkedHashMap<>();

    // 课程ID:课程对象
    public HashMap<Long, Course> courseMap = new LinkedHashMap<>();

    /**
     * Holds no state beyond the field defaults. Every list and map starts empty, and clazz stays
     * null until open() gets a response that carries a clazz object.
     */
    public KalleClazzDataRequest(Context context) {
        super(context);
    }

    /**
     * 追加新的指导记录
     */
    public void appendGuidance(long studentId, long clazzId, long courseId, long editionId, long practiceId, String guidance) {
        // Like every request method in this class, it returns at once when no token is stored. In
        // that case neither listener callback nor event fires, so the caller gets no answer at
        // all.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        // The ids go on the request through request.a and the free text through request.j. The
        // five-argument overload sends a practiceId of 0L.
        i.b_2 request = s.j(CONST.url_guidance_append);
        request.b.a("token", token);
        request.a("studentId", studentId);
        request.a("clazzId", clazzId);
        request.a("courseId", courseId);
        request.a("editionId", editionId);
        request.a("practiceId", practiceId);
        request.j.a("content", guidance);

        // Success needs response.a() to be true and response.b to be non-null. Anything else falls
        // through to onHttpFailed(30). The body's fields are not read.
        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        // The guidance_upload event is built and passed on only when a listener is
                        // set. The return skips the failure branch, so with no listener nothing at
                        // all happens.
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(30);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.guidance_upload, "");
                            c_2.b().b(data);
                        }
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(30);
                }
            }
        });
    }

    /**
     * 追加新的推优记录
     * @param studentId 学生ID
     * @param clazzId 班级ID
     * @param courseId 课程ID
     * @param practiceId 练习ID
     * @param recommend 推优内容
     */
    public void appendRecommend(long studentId, long clazzId, long courseId, long practiceId, String recommend) {
        // Same flow as appendGuidance without an editionId. It reports through the same listener
        // code 30 and the same guidance_upload event type, so a listener handling code 30 receives
        // results from both methods.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        i.b_2 request = s.j(CONST.url_recommend_append);
        request.b.a("token", token);
        request.a("studentId", studentId);
        request.a("clazzId", clazzId);
        request.a("courseId", courseId);
        request.a("practiceId", practiceId);
        request.j.a("content", recommend);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(30);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.guidance_upload, "");
                            c_2.b().b(data);
                        }
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(30);
                }
            }
        });
    }

    /**
     * 删除一条范例
     */
    public void deleteExample(long practiceId) {
        // Only the practice id is sent besides the token.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        i.b_2 request = s.j(CONST.url_example_delete);
        request.b.a("token", token);
        request.a("practiceId", practiceId);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                // Here success depends on response.a() alone; the body is not checked. Both
                // outcomes use code 32, and when a listener is set each raises an example_delete
                // event whose state is succeed or failed.
                if (response.a()) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(32);
                        EventData data = new EventData(EventData.EventType.network_done,
                                EventData.EventState.succeed, CONST.HttpRequestType.example_delete, "");
                        c_2.b().b(data);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(32);
                        EventData data = new EventData(EventData.EventType.network_done,
                                EventData.EventState.failed, CONST.HttpRequestType.example_delete, "");
                        c_2.b().b(data);
                    }
                }
            }
        });
    }

    /**
     * The getters hand out the live collections. Later responses clear and refill them in place,
     * so a caller holding one of them sees those changes.
     */
    public Clazz getClazz() {
        return clazz;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public HashMap<Long, Course> getCourseMap() {
        return courseMap;
    }

    public List<ClazzGroup> getGroupList() {
        return groupList;
    }

    public List<Practice> getPracticeList() {
        return practiceList;
    }

    public Page<String, Student> getPracticePage() {
        return practicePage;
    }

    /**
     * Counts calls to loadGroups, loadLessons and open. Each adds one before its token check, so
     * calls that sent nothing still count. loadStudents and loadPractices leave the counter
     * unchanged.
     */
    public int getRequestTimes() {
        return requestTimes;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    /**
     * Plain increment; nothing in this class resets it.
     */
    public void increaseRequestTimes() {
        requestTimes++;
    }

    /**
     *  获取班群列表
     */
    public void loadGroups(long clazzId) {
        // Counted before the token check, so a missing token still raises requestTimes.
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        l.b_2 request = s.e(CONST.url_clazz_group_load);
        request.b.a("token", token);
        request.a("clazzId", clazzId);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                // 获取班群
                boolean succeed = false;
                // The three arrays are optional and parsed one after another. studentList must
                // come before countData, because parseStudentCountData only updates students
                // already in studentMap and drops counts for unknown ids.
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        // 获取班群数据
                        JSONArray array = json.optJSONArray("groupList");
                        if (array != null) parseGroupList(array);

                        // 班级学生数据
                        JSONArray array2 = json.optJSONArray("studentList");
                        if (array2 != null) parseStudentList(array2);

                        // 学生统计
                        JSONArray array3 = json.optJSONArray("countData");
                        if (array3 != null) parseStudentCountData(array3);

                        // succeed becomes true only inside this block, so with no listener set the
                        // failure branch below does nothing either.
                        if (getResponseListener() != null) {
                            succeed = true;
                            getResponseListener().onHttpSucceed(15);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.clazz_group_load, "");
                            c_2.b().b(data);
                        }
                    }
                }

                if (!succeed) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(15);
                    }
                }
            }
        });
    }

    /**
     *  获取班级教学列表
     */
    public void loadLessons(long clazzId) {
        // Counted before the token check, as in loadGroups.
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        l.b_2 request = s.e(CONST.url_lesson_load);
        request.b.a("token", token);
        request.a("clazzId", clazzId);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                // 获取课时
                boolean succeed = false;
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        // 获取课表数据
                        JSONArray array = json.optJSONArray("lessonList");
                        // parseLessonList attaches each lesson to a course found through
                        // courseMap, so open() must have filled courseMap first. Lessons for
                        // courses missing from it are dropped, while the courses in courseList
                        // still get their totals reset.
                        if (array != null) parseLessonList(array);

                        if (getResponseListener() != null) {
                            succeed = true;
                            getResponseListener().onHttpSucceed(16);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.clazz_lesson_load, "");
                            c_2.b().b(data);
                        }
                    }
                }

                if (!succeed) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(16);
                    }
                }
            }
        });
    }

    /**
     *  分页获取练习视频
     */
    public void loadPractices(final long studentId, final long clazzId, boolean first, final boolean triggerEvent) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;
        // Picks the page to ask for. first forces 1, a page already marked last wraps back to 1,
        // and otherwise the stored index plus one is used. Example: after a reply with number 2
        // and last false, the next call asks for 3; had last been true, it asks for 1.
        final int pageNumber = first ? 1 : practicePage.isLast() ? 1 : (practicePage.getPageIndex() + 1);

        l.b_2 request = s.e(CONST.url_practice_load);
        request.b.a("token", token);
        request.a("studentId", studentId);
        request.a("clazzId", clazzId);
        request.a("number", pageNumber);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                // 获取练习
                boolean succeed = false;
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        // 获取练习数据
                        JSONObject pageData = json.optJSONObject("practices");
                        // A studentId of 0 or less, as the one-argument overload sends, makes
                        // parsePracticePage also add a clazz-course heading entry ahead of the
                        // per-student groups.
                        if (pageData != null) parsePracticePage(studentId <= 0, pageData);

                        // 获取练习统计数据
                        JSONArray array2 = json.optJSONArray("countData");
                        // Counts are applied after the page, so the clazz-course-student groups
                        // they target already exist in practicePage.
                        if (array2 != null) parsePracticeCountData(array2);

                        if (getResponseListener() != null) {
                            succeed = true;
                            getResponseListener().onHttpSucceed(18);
                            // Only the event depends on triggerEvent; the listener is told of
                            // success either way.
                            if (triggerEvent) {
                                EventData data = new EventData(EventData.EventType.network_done,
                                        EventData.EventState.succeed, CONST.HttpRequestType.clazz_practice_load, "");
                                c_2.b().b(data);
                            }
                        }
                    }
                }

                if (!succeed) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(18);
                    }
                }
            }
        });
    }

    /**
     *  获取班级学生列表
     */
    public void loadStudents(long clazzId) {
        // Same parsing as loadGroups without the group list, and it does not touch requestTimes.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        l.b_2 request = s.e(CONST.url_clazz_student_load);
        request.b.a("token", token);
        request.a("clazzId", clazzId);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                // 获取学生
                boolean succeed = false;
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        JSONArray array = json.optJSONArray("studentList");
                        if (array != null) parseStudentList(array);

                        // Counts come after the student list so that studentMap already holds the
                        // students they refer to.
                        JSONArray array2 = json.optJSONArray("countData");
                        if (array2 != null) parseStudentCountData(array2);

                        if (getResponseListener() != null) {
                            succeed = true;
                            getResponseListener().onHttpSucceed(17);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.clazz_student_load, "");
                            c_2.b().b(data);
                        }
                    }
                }

                if (!succeed) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(17);
                    }
                }
            }
        });
    }

    /**
     * 返回班级的头部信息、课程信息，学生数量信息，完成请求后推送网络状态事件到订阅者。
     * @param clazzId 班级ID
     */
    public void open(long clazzId) {
        // Counted before the token check.
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        l.b_2 request = s.e(CONST.url_clazz_open);
        request.b.a("token", token);
        request.a("clazzId", clazzId);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                // 获取课程详情
                boolean succeed = false;
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        // 获取班级数据
                        JSONObject classData = json.optJSONObject("clazz");
                        // Order matters here. parseClazz rebuilds courseList and courseMap from
                        // the bundle, parseCourseList only enriches courses already in courseMap,
                        // and parseClazzCountData needs both clazz and courseMap. When the reply
                        // has no clazz object, the previous clazz and its courses stay in place.
                        if (classData != null) clazz = parseClazz(classData);
                        // 获取课程数据
                        JSONArray courseData = json.optJSONArray("courseList");
                        if (courseData != null) parseCourseList(courseData);
                        // 获取统计数据
                        JSONArray countData = json.optJSONArray("countData");
                        // Counts are added to whatever the count maps already hold. A fresh clazz
                        // starts empty, but a clazz kept from an earlier call takes the new values
                        // on top, e.g. an existing 3 plus a countValue of 2 gives 5.
                        if (countData != null) parseClazzCountData(countData);

                        if (getResponseListener() != null) {
                            succeed = true;
                            getResponseListener().onHttpSucceed(13);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.clazz_open, "");
                            c_2.b().b(data);
                        }
                    }
                }

                if (!succeed) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(13);
                    }
                }
            }
        });
    }

    /**
     * 添加新的班群，成员自动为已选中学生
     * @param clazzId 班级
     */
    public void setGroup(long clazzId, String content, String startTime, String closeTime) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        // Members are the students in studentList whose selected flag is set at this moment. Their
        // ids go as strings in one list under studentId, and an empty selection still sends the
        // request.
        ArrayList<String> studentIds = new ArrayList<>();
        for (Student student : studentList) {
            if (student.isSelected()) studentIds.add(String.valueOf(student.getStudentId()));
        }

        i.b_2 request = s.j(CONST.url_lesson_group_set);
        request.b.a("token", token);
        request.a("clazzId", clazzId);
        request.j.a("content", content);
        request.j.a("startTime", startTime);
        request.j.a("closeTime", closeTime);
        request.a("studentId", studentIds);

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);

                boolean succeed = false;
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        // 获取班群数据
                        JSONObject groupData = json.optJSONObject("clazzGroup");
                        // On success the returned group goes to the front of groupList and the
                        // class's group count rises by one, so both change without a reload. If
                        // the reply lacks clazzGroup, neither changes but success is still
                        // reported.
                        if (groupData != null) {
                            ClazzGroup group = parseClazzGroup(groupData);
                            groupList.add(0, group);

                            if (clazz != null) clazz.setGroups(clazz.getGroups() + 1);
                        }

                        if (getResponseListener() != null) {
                            succeed = true;
                            getResponseListener().onHttpSucceed(14);
                            EventData data = new EventData(EventData.EventType.network_done,
                                    EventData.EventState.succeed, CONST.HttpRequestType.clazz_group_add, "");
                            c_2.b().b(data);
                        }
                    }
                }

                if (!succeed) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(14);
                    }
                }
            }
        });
    }

    /**
     * 根据教材包解析班级课程
     */
    private void parseBundleDetailList(Clazz clazz, JSONArray array) {
        // Clears the class's course list along with courseList and courseMap, so all three mirror
        // the latest bundle. An entry without an edition, or without edition.course, adds nothing.
        clazz.getCourseList().clear();
        courseList.clear();
        courseMap.clear();

        for (int i = 0; i < array.length(); i++) {
            JSONObject eJSON = array.optJSONObject(i).optJSONObject("edition");
            if (eJSON != null) {
                Course course = new Course();

                // 基础内容
                long editionId = eJSON.optLong("editionId");
                course.setEditionId(editionId);

                // 解析Course数据，填充Course数据
                JSONObject cJSON = eJSON.optJSONObject("course");
                if (cJSON != null) {
                    long courseId = cJSON.optLong("courseId");
                    course.setLocalId(CONST.getLocalId());
                    course.setCourseId(courseId);
                    course.setCourseName(cJSON.optString("courseName", ""));
                    course.setCourseNote(cJSON.optString("courseNote", ""));

                    // 来自班级中的数据 BEGIN
                    course.setClazzId(clazz.getClazzId());
                    course.setClazzName(clazz.getClazzName());
                    course.setCampusName(clazz.getCampusName());
                    course.setAddress(clazz.getAddress());
                    course.setStudent(clazz.getStudent()); // 来自班级的学生数
                    // END

                    // 下一节课数据
                    JSONObject lessonJSON = cJSON.optJSONObject("nextLesson");
                    // nextLesson from the bundle seeds the next-lesson fields. The two-argument
                    // parseLesson later keeps them, unless it meets a lesson whose state is not 上课
                    // while isNextFound() is false.
                    if (lessonJSON != null) {
                        course.setNextLessonId(lessonJSON.optLong("lessonId"));
                        course.setNextLessonName(lessonJSON.optString("lessonName", ""));
                        course.setNextLessonCapture(lessonJSON.optString("capture", ""));
                    }

                    courseList.add(course);
                    clazz.getCourseList().add(course);
                    // courseMap is keyed by courseId. A second entry with the same courseId
                    // replaces the first in the map, while both stay in courseList and the class
                    // list.
                    courseMap.put(course.getCourseId(), course);
                }
            }
        }
    }

    /**
     * 解析班级
     */
    private Clazz parseClazz(JSONObject data) {
        // Missing keys fall back to opt defaults: empty strings, 0 for counts, and NaN for
        // longitude and latitude.
        Clazz clazz = new Clazz();

        // 基础内容
        clazz.setClazzId(data.optLong("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(data.optString("clazzName", ""));
        clazz.setAddress(data.optString("address", ""));
        clazz.setRoom(data.optString("room", ""));
        clazz.setLongitude(data.optDouble("longitude"));
        clazz.setLatitude(data.optDouble("latitude"));
        clazz.setStartDate(data.optString("startDate", ""));
        clazz.setCloseDate(data.optString("closeDate", ""));
        clazz.setStage(data.optString("stage", ""));
        clazz.setStudent(data.optInt("student"));
        clazz.setGuidance(data.optInt("guidance"));
        clazz.setPractice(data.optInt("practice"));
        clazz.setGroups(data.optInt("groups"));

        // 所属学校
        JSONObject schoolJSON = data.optJSONObject("school");
        // address can be written up to three times, first from the class, then the school, then
        // the campus, and the last object present wins. Example: with both school and campus
        // present, the campus address is kept.
        if (schoolJSON != null) {
            clazz.setSchoolId(schoolJSON.optLong("companyId"));
            clazz.setSchoolName(schoolJSON.optString("companyName", ""));
            clazz.setAddress(schoolJSON.optString("address", ""));
        }

        // 所属校区
        JSONObject campusJSON = data.optJSONObject("campus");
        if (campusJSON != null) {
            clazz.setCampusName(campusJSON.optString("campusName", ""));
            clazz.setAddress(campusJSON.optString("address", ""));
        }

        // 教材详细名称 BEGIN
        JSONObject bundleJSON = data.optJSONObject("bundle");
        if (bundleJSON != null) {
            JSONArray detailList = bundleJSON.optJSONArray("detailList");
            // Runs after the school and campus fields are set, because parseBundleDetailList
            // copies the class id, name, campus name, address and student count into each course.
            if (detailList != null) parseBundleDetailList(clazz, detailList);
        }
        // END

        // 上课时间
        JSONArray timeJSONs = data.optJSONArray("timeList");
        // Times are parsed last; they do not depend on the courses.
        if (timeJSONs != null) parseTimeList(clazz, timeJSONs);

        return clazz;
    }

    /**
     * 解析统计信息
     */
    private void parseClazzCountData(JSONArray array) {
        // Each entry adds countValue to the running total for its countType on the class and, when
        // courseId matches a course in courseMap, on that course too. Example: two entries of one
        // type with values 3 and 4 for course 7 leave 7 on the class and 7 on course 7.
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            long countValue = data.optLong("countValue");
            long clazzId = data.optLong("clazzId");
            long courseId = data.optLong("courseId");
            String countType = data.optString("countType");

            if (clazz != null) {
                Long count = clazz.getCountMap().get(countType);
                if (count == null) count = 0L;
                clazz.getCountMap().put(countType, count + countValue);
            }

            Course course = courseMap.get(courseId);
            if (course != null) {
                Long count = course.getCountMap().get(countType);
                if (count == null) count = 0L;
                course.getCountMap().put(countType, count + countValue);
            }
        }
    }

    /**
     * 解析班级小组
     */
    private ClazzGroup parseClazzGroup(JSONObject data) {
        ClazzGroup group = new ClazzGroup();
        long groupId = data.optLong("groupId");
        String content = data.optString("content", "");
        String startTime = data.optString("startTime", "");
        String closeTime = data.optString("closeTime", "");
        group.setGroupId(groupId);
        group.setContent(content);
        group.setStartTime(startTime);
        group.setCloseTime(closeTime);

        // 分组数据
        JSONArray dataArray = data.optJSONArray("detailList");
        // Builds two comma-separated name lists, one of all members and one of only those whose
        // confirm flag is true. Entries without a student object are skipped. Example: A confirmed
        // and B not give students "A, B" and confirms "A". Without detailList, neither setter is
        // called.
        if (dataArray != null) {
            String students = "";
            String confirms = "";
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);

                // 学生
                JSONObject student = item.optJSONObject("student");
                if (student == null) continue;

                // 学生姓名
                String realName = student.optString("realName", "");
                if (!TextUtils.isEmpty(students)) students += ", ";
                students += realName;

                // 确认完成
                boolean confirm = item.optBoolean("confirm");
                if (confirm) {
                    if (!TextUtils.isEmpty(confirms)) confirms += ", ";
                    confirms += realName;
                }
            }

            group.setStudents(students);
            group.setConfirms(confirms);
        }

        return group;
    }

    /**
     * 解析班级开课课程及课时进度
     */
    private void parseCourseList(JSONArray array) {
        // Only courses already in courseMap are enriched. Entries for other course ids are
        // ignored, so parseClazz must have built the courses first.
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            long courseId = data.optLong("courseId");
            Course course = courseMap.get(courseId);
            if (course != null) {
                course.setLevel(data.optInt("level"));
                course.setSemester(data.optInt("semester"));
                course.setBeautyImage(data.optString("beautyImage", ""));

                // 课程对应的学科
                JSONObject subject = data.optJSONObject("subject");
                if (subject != null) {
                    course.setSubjectId(subject.optLong("subjectId"));
                    course.setSubjectName(subject.optString("subjectName", ""));
                    course.setSubjectIcon(subject.optString("subjectIcon", ""));
                }

                // 课程对应的进度安排
                JSONArray lessonList = data.optJSONArray("lessonList");
                // Lessons and their practice and guidance are appended to what the course already
                // holds. open() works on the new Course objects that parseClazz creates when the
                // reply carries a clazz object.
                if (lessonList != null) parseLesson(course, lessonList);
            }
        }
    }

    /**
     * 解析班群
     */
    private void parseGroupList(JSONArray array) {
        // Replaces the list contents in place, keeping the server's order.
        groupList.clear();

        for (int i = 0; i < array.length(); i++) {
            ClazzGroup group = parseClazzGroup(array.optJSONObject(i));
            groupList.add(group);
        }
    }

    /**
     * 解析课程下的课时，并确定下一节课
     */
    private void parseLesson(Course course, JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            Lesson lesson = new Lesson();

            long lessonId = data.optLong("lessonId");
            lesson.setLocalId(CONST.getLocalId());
            lesson.setLessonId(lessonId);
            lesson.setLessonNo(data.optInt("lessonNo"));
            lesson.setLessonName(data.optString("lessonName", ""));
            lesson.setCapture(data.optString("capture", ""));

            String state = data.optString("lessonState");
            int practice = data.optInt("practice");
            int guidance = data.optInt("guidance");

            lesson.setPractice(practice);
            lesson.setGuidance(guidance);
            lesson.setLessonState(state);
            lesson.setAttendance(data.optInt("attendance"));

            // 第一个未上课的课时作为下一节课
            if (!CONST.LessonStateType.上课.name().equalsIgnoreCase(state)
                    && !course.isNextFound()) {
                // The first lesson whose state is not 上課 (compared ignoring case) takes the
                // next-lesson fields and sets nextFound, which locks them. Until then, a 上课 lesson
                // fills them only while nextLessonName is empty. Example: states 上课, 上课, other:
                // lesson 1 fills the empty name, lesson 2 changes nothing, and lesson 3 overwrites
                // and locks. If every lesson is 上课, lesson 1 stays, unless nextLesson already set
                // a name.
                course.setNextLessonId(lesson.getLessonId());
                course.setNextLessonName(lesson.getLessonName());
                course.setNextLessonCapture(lesson.getCapture());
                // 找到下节课后，就不再写入新数据
                course.setNextFound(true);
            } else {
                if (TextUtils.isEmpty(course.getNextLessonName())) {
                    course.setNextLessonId(lesson.getLessonId());
                    course.setNextLessonName(lesson.getLessonName());
                    course.setNextLessonCapture(lesson.getCapture());
                }
            }

            // The course totals are running sums of the lesson counts, added onto what the course
            // already held.
            course.setPractice(course.getPractice() + practice);
            course.setGuidance(course.getGuidance() + guidance);

            // 课时对应的主题
            JSONObject topic = data.optJSONObject("topic");
            if (topic != null) {
                lesson.setTopicId(topic.optLong("topicId"));
                lesson.setTopicName(topic.optString("topicName", ""));
            }

            course.getLessonList().add(lesson);
        }
    }

    /**
     * 解析课时，并加入所属课程
     */
    private void parseLesson(JSONObject data) {
        // Unlike the other overload, this one leaves the next-lesson fields alone. The course
        // comes from edition.course.courseId through courseMap, and a lesson with no matching
        // course is built but kept nowhere.
        Lesson lesson = new Lesson();

        long lessonId = data.optLong("lessonId");
        lesson.setLocalId(CONST.getLocalId());
        lesson.setLessonId(lessonId);
        lesson.setLessonNo(data.optInt("lessonNo"));
        lesson.setLessonName(data.optString("lessonName", ""));
        lesson.setCapture(data.optString("capture", ""));

        String state = data.optString("lessonState");
        int practice = data.optInt("practice");
        int guidance = data.optInt("guidance");

        lesson.setPractice(practice);
        lesson.setGuidance(guidance);
        lesson.setLessonState(state);
        lesson.setAttendance(data.optInt("attendance"));

        JSONObject edition = data.optJSONObject("edition");
        if (edition != null) {
            JSONObject course = edition.optJSONObject("course");
            if (course != null) {
                long courseId = course.optLong("courseId");
                Course courseObj = courseMap.get(courseId);
                if (courseObj != null) {
                    courseObj.getLessonList().add(lesson);
                    courseObj.setPractice(courseObj.getPractice() + practice);
                    courseObj.setGuidance(courseObj.getGuidance() + guidance);
                }
            }
        }

        // 课时对应的主题
        JSONObject topic = data.optJSONObject("topic");
        // The topic is set after the lesson was added to its course. This still shows up in the
        // course, because the list holds this same Lesson object.
        if (topic != null) {
            lesson.setTopicId(topic.optLong("topicId"));
            lesson.setTopicName(topic.optString("topicName", ""));
        }
    }

    /**
     * 清空各课程的课时，重新解析课时列表
     */
    private void parseLessonList(JSONArray array) {

        // The lesson lists and the course totals are cleared. parseLesson then adds each lesson's
        // practice and guidance onto the course totals.
        for (int i = 0; i < courseList.size(); i++) {
            Course course = courseList.get(i);
            course.getLessonList().clear();
            course.setPractice(0);
            course.setGuidance(0);
        }

        // Lessons are appended in response order, each to the course whose id it names.
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            parseLesson(data);
        }
    }

    /**
     * 解析练习视频信息
     */
    private Practice parsePractice(JSONObject data) {
        Practice one = new Practice();

        long practiceId = data.optLong("practiceId");
        String submitTime = data.optString("submitTime", "");
        String submitNote = data.optString("submitNote", "");
        String guideNote = data.optString("guideNote", "");
        String guideTime = data.optString("guideTime", "");
        String recommendTime = data.optString("recommendTime", "");
        boolean guideRow = data.optBoolean("guideRow");
        boolean guided = data.optBoolean("guided");

        one.setPracticeId(practiceId);
        one.setSubmitTime(submitTime);
        one.setSubmitNote(submitNote);
        one.setGuideNote(guideNote);
        one.setGuideTime(guideTime);
        one.setRecommendTime(recommendTime);
        one.setGuideRow(guideRow);
        one.setGuided(guided);

        // 视频地址与缩略图地址以逗号分隔
        String filepath = data.optString("filepath", "");
        // Expects "video, thumb". Example: "v.mp4, t.jpg" gives video "v.mp4" and thumb "t.jpg"
        // after trimming. A value with no comma sets neither, and parts past the second are
        // ignored.
        if (!TextUtils.isEmpty(filepath)) {
            String[] array = filepath.split(",");
            if (array.length > 1) {
                one.setVideoUrl(array[0].trim());
                one.setThumbUrl(array[1].trim());
            }
        }

        // 班级
        JSONObject clazz = data.optJSONObject("clazz");
        if (clazz != null) {
            one.setClazzId(clazz.optLong("clazzId"));
            one.setClazzName(clazz.optString("clazzName", ""));
        }

        // 课程
        JSONObject course = data.optJSONObject("course");
        if (course != null) {
            one.setCourseId(course.optLong("courseId"));
            one.setCourseName(course.optString("courseName", ""));
        }

        // 教材
        JSONObject edition = data.optJSONObject("edition");
        if (edition != null) {
            one.setEditionId(edition.optLong("editionId"));
            one.setEditionName(edition.optString("editionName", ""));
        }

        // 表演者-学生
        JSONObject performer = data.optJSONObject("performer");
        // Parent details come from the top-level parent object, but are read only when a performer
        // exists.
        if (performer != null) {
            one.setStudentId(performer.optLong("userId"));
            one.setStudentName(performer.optString("realName", ""));
            one.setStudentImage(performer.optString("pictures", ""));
            one.setStudentGender(performer.optString("gender", ""));
            one.setBirthDate(performer.optString("birthDate", ""));

            // 家长
            JSONObject parent = data.optJSONObject("parent");
            if (parent != null) {
                one.setParentId(parent.optLong("userId"));
                one.setParentName(parent.optString("realName", ""));
                one.setParentPhone(parent.optString("telephone", ""));
            }
        }

        // 老师
        JSONObject teacher = data.optJSONObject("teacher");
        if (teacher != null) {
            one.setTeacherId(teacher.optLong("userId"));
        }

        return one;
    }

    /**
     * 解析统计信息
     */
    private void parsePracticeCountData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            // Keys follow the clazzId-courseId-studentId pattern of parsePracticeList; clazz 5,
            // course 7 and user 9 give "5-7-9". Unlike the other count parsers, the value replaces
            // any earlier one instead of being added. Counts for groups not in practicePage are
            // dropped.
            String classCourseStudent = data.optLong("clazzId") + "-" + data.optLong("courseId") + "-" + data.optLong("userId");
            String countType = data.optString("countType");
            long count = data.optLong("countValue");

            Student student = practicePage.getDataMap().get(classCourseStudent);
            if (student != null) {
                student.getCountMap().put(countType, count);
            }
        }
    }

    /**
     * 获取列表数据
     */
    private void parsePracticeList(List<Practice> list, JSONArray array) {

        // Collects plain Practice objects into the given list with no grouping and without
        // touching practicePage.
        for (int i = 0; i < array.length(); i++) {
            list.add(parsePractice(array.optJSONObject(i)));
        }
    }

    /**
     * 获取列表数据
     */
    private void parsePracticeList(boolean classCourse, JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            Practice practice = parsePractice(array.optJSONObject(i));

            // When classCourse is true, the first practice of each clazz-course pair adds a
            // heading entry under "clazzId-courseId" with courseData true, built from that
            // practice's student info. Example: practices (5,7,9) and (5,7,11) give keys "5-7",
            // "5-7-9" and "5-7-11", in that order, in keyList.
            if (classCourse) {
                // 按班级-课程添加分组标题
                String classAllKey = practice.getClazzId() + "-" + practice.getCourseId();
                Student student = practicePage.getDataMap().get(classAllKey);
                if (student == null) {
                    student = practice.getStudentInfo();
                    student.setCourseData(true);
                    practicePage.getDataMap().put(classAllKey, student);
                    practicePage.getKeyList().add(classAllKey);
                }
            }

            // 按班级-课程-学生分组
            String classCourseStudent = practice.getClazzId() + "-" + practice.getCourseId() + "-" + practice.getStudentId();
            // Each clazz-course-student key is created once with courseData false, and every
            // practice for it is appended to that group. Later pages add to the same map, so
            // keyList keeps first-seen order across pages.
            Student group = practicePage.getDataMap().get(classCourseStudent);
            if (group == null) {
                group = practice.getStudentInfo();
                group.setCourseData(false);
                practicePage.getDataMap().put(classCourseStudent, group);
                practicePage.getKeyList().add(classCourseStudent);
            }

            // 填充视频数据
            group.getPracticeList().add(practice);
        }
    }

    /**
     * 解析课课练视频列表数据
     */
    private void parsePracticePage(boolean classCourse, JSONObject json) {
        // Page metadata is taken straight from the reply, and the next loadPractices computes its
        // page number from these values.
        practicePage.setPageIndex(json.optInt("number"));
        practicePage.setPageSize(json.optInt("size"));
        practicePage.setTotalPages(json.optInt("totalPages"));
        practicePage.setTotalRows(json.optInt("totalElements"));
        practicePage.setFirst(json.optBoolean("first"));
        practicePage.setLast(json.optBoolean("last"));

        // 第一页先清除数据
        if (practicePage.isFirst()) {
            practicePage.getDataMap().clear();
            practicePage.getKeyList().clear();
        }

        // Clearing above follows the reply's first flag, not the page that was requested. Content
        // parsed here starts from an empty map and key list on a first page and is appended
        // otherwise.
        JSONArray dataArray = json.optJSONArray("content");
        if (dataArray != null) parsePracticeList(classCourse, dataArray);
    }

    /**
     * 解析统计信息
     */
    private void parseStudentCountData(JSONArray array) {
        // Needs studentMap filled by parseStudentList. Entries for the same student and countType
        // are summed onto the existing total, and unknown user ids are dropped.
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            long studentId = data.optLong("userId");
            long countValue = data.optLong("countValue");
            String countType = data.optString("countType");

            Student student = studentMap.get(studentId);
            if (student != null) {
                Long count = student.getCountMap().get(countType);
                if (count == null) count = 0L;
                student.getCountMap().put(countType, count + countValue);
            }
        }
    }

    /**
     * 解析上课时间数据
     */
    private void parseTimeList(Clazz clazz, JSONArray array) {
        // The time list is rebuilt from scratch on each parse.
        clazz.getTimeList().clear();

        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            ClazzTime time = new ClazzTime();

            long timeId = data.optLong("timeId");
            time.setTimeId(timeId);

            // timeType must exactly match the name of a ClazzTimeType constant. A missing or
            // unknown value makes valueOf throw IllegalArgumentException, and that entry is
            // skipped.
            try {
                time.setTimeType(CONST.ClazzTimeType.valueOf(data.optString("timeType")));
            } catch (IllegalArgumentException e) {
                continue;
            }

            // optString without a default gives an empty string when a part of the day is missing.
            String forenoon = data.optString("forenoon");
            String afternoon = data.optString("afternoon");
            String evening = data.optString("evening");
            time.setForenoon(forenoon);
            time.setAfternoon(afternoon);
            time.setEvening(evening);

            clazz.getTimeList().add(time);
        }
    }

    /**
     * 添加新的指导记录
     */
    public void appendGuidance(long studentId, long clazzId, long courseId, long editionId, String guidance) {
        // Sends 0L as the practiceId.
        appendGuidance(studentId, clazzId, courseId, editionId, 0L, guidance);
    }

    /**
     * 使用分页器Page获取练习视频
     */
    public void loadPractices(boolean first) {
        // Ids of 0 make parsePracticePage add clazz-course headings. triggerEvent is true here, so
        // a successful reply with a listener set also raises the clazz_practice_load event.
        loadPractices(0L, 0L, first, true);
    }

    /**
     * 初始化学生信息
     */
    public void parseStudentList(JSONArray data) {
        // A null array leaves the current students as they are. Any non-null array, even an empty
        // one, clears them first.
        if (data == null) return;

        studentList.clear();
        studentMap.clear();

        for (int i = 0; i < data.length(); i++) {
            JSONObject one = data.optJSONObject(i);
            Student student = new Student();

            student.setLocalId(CONST.getLocalId());
            student.setPresent(true);

            JSONObject clazz = one.optJSONObject("clazz");
            if (clazz != null) {
                student.setClazzId(clazz.optLong("clazzId"));
                student.setClazzName(clazz.optString("clazzName", ""));
            }

            student.setGuidance(one.optInt("guidance"));
            student.setPractice(one.optInt("practice"));
            student.setReview(one.optInt("review"));
            student.setRecommend(one.optInt("recommend"));

            student.setReviewTime(one.optString("reviewTime", ""));
            student.setPracticeTime(one.optString("practiceTime", ""));
            student.setRecommendTime(one.optString("recommendTime", ""));
            student.setGuidanceTime(one.optString("guidanceTime", ""));
            // A missing startDate falls back to DateUtil.dateNow().
            student.setStartDate(one.optString("startDate", DateUtil.dateNow()));
            // The final present value comes from this key and is false when the key is missing.
            student.setPresent(one.optBoolean("present"));

            JSONObject stu = one.optJSONObject("student");
            if (stu != null) {
                student.setStudentId(stu.optLong("userId"));
                student.setStudentName(stu.optString("realName", ""));
                student.setGender(stu.optString("gender", ""));
                student.setPictures(stu.optString("pictures", ""));
                String birthDate = stu.optString("birthDate", "");
                // birthDate is set only when non-empty; otherwise the Student keeps its own value.
                if (!TextUtils.isEmpty(birthDate)) student.setBirthDate(birthDate);
            }

            // 家长
            JSONArray relationList = one.optJSONArray("relationList");
            // Only the first relation is used for the parent details.
            if (relationList != null && relationList.length() > 0) {
                JSONObject relation = relationList.optJSONObject(0);
                JSONObject other = relation.optJSONObject("other");
                if (other != null) {
                    student.setParentId(other.optLong("userId"));
                    student.setParentName(other.optString("realName", ""));
                    student.setParentPhone(other.optString("telephone", ""));
                }
            }

            studentList.add(student);
            // studentMap is keyed by studentId. A repeated id replaces the earlier entry in the
            // map, while both stay in studentList.
            studentMap.put(student.getStudentId(), student);
        }
    }

    /**
     * 上传范例
     * @param clazzId 班级ID
     * @param courseId 课程ID
     * @param editionId 教材ID
     * @param videoFile 视频文件
     * @param thumbFile 缩略图文件
     * @param example 描述
     */
    public void uploadExample(long clazzId, long courseId, long editionId, File videoFile, File thumbFile, String example) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        List<c.o.a.c_2> videoFiles = new ArrayList<>();
        List<c.o.a.c_2> imageFiles = new ArrayList<>();

        // Each File is wrapped in an h and sent as a one-item list, the video under mediaUri and
        // the thumbnail under thumbUri. The ids and the content go in the same composed body
        // rather than through request.a.
        h videoBody = new h(videoFile);
        h imageBody = new h(thumbFile);

        videoFiles.add(videoBody);
        imageFiles.add(imageBody);

        c.o.a.i.b_2 compo = c.o.a.i.a();
        compo.a("clazzId", clazzId);
        compo.a("courseId", courseId);
        compo.a("editionId", editionId);
        compo.c_4.a("content", example);
        compo.a("mediaUri", videoFiles);
        compo.a("thumbUri", imageFiles);
        c.o.a.i body = compo.a();

        i.b_2 request = s.j(CONST.url_example_upload);
        request.b.a("token", token);
        request.k = body;
        request.h_3 = tag;

        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {

                // Success needs response.a() and a non-null body and is reported as code 31. No
                // EventData is raised for this upload on either outcome.
                if (response.a()) {
                    JSONObject json = response.b;
                    if (json != null) {
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(31);
                            return;
                        }
                    }
                }

                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(31);
                }
            }
        });
    }

    /**
     * The setters swap in the caller's collection. Later parsing clears and refills that same
     * object, so it stays shared with the caller.
     */
    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    /**
     * Only a LinkedHashMap is accepted, so courseMap keeps courses in insertion order.
     */
    public void setCourseMap(LinkedHashMap<Long, Course> courseMap) {
        this.courseMap = courseMap;
    }

    public void setGroupList(List<ClazzGroup> groupList) {
        this.groupList = groupList;
    }

    public void setPracticeList(List<Practice> practiceList) {
        this.practiceList = practiceList;
    }

    public void setPracticePage(Page<String, Student> practicePage) {
        this.practicePage = practicePage;
    }

    /**
     * studentMap is not rebuilt here. It keeps the students of the last parseStudentList until
     * that runs again, so parseStudentCountData still looks students up there.
     */
    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }
}
