/*
 * Sends the teacher-side requests for one class and keeps the parsed results in memory for screens
 * to read back. Each public request method reads the saved token and returns silently when it is
 * empty. Otherwise it builds a request with k_2, and its callback parses the JSON into the shared
 * fields before reporting through the response listener and, for most calls, a TeacherEventData on
 * EventBus. open rebuilds clazz, courseList and courseMap first. The course list and count data in
 * the same response, and later lessons from loadLessons, are matched to courses through courseMap,
 * so they only stick to courses that open has loaded. The getters hand out the live collections
 * the parsers clear and refill.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzGroup;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzTime;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.FileUtil;

import fb.h_2;
import fb.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mb.i_2;
import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class KalleTeacherClazzDataRequest extends KalleBase {

    /**
     * Increased through increaseRequestTimes by open, loadGroups and loadLessons before their
     * token check, so a call that returns early for lack of a token is still counted; nothing in
     * this class resets it.
     */
    private int requestTimes = 0;
    /**
     * Replaced only when an open response carries a clazz object and null until then, which is why
     * setGroup and parseClazzCountData check it before use.
     */
    private TeacherClazz clazz;
    /**
     * Filled by parseBundleDetailList with the same TeacherCourse objects that go into courseMap
     * and into clazz's own course list; parseLessonList walks this list to reset lesson data.
     */
    private List<TeacherCourse> courseList = new ArrayList<>();
    /**
     * Holds groups in server order from parseGroupList, with groups made by setGroup inserted at
     * index 0 and ones removed by deleteGroup; deleteGroup's position argument indexes this list.
     */
    private List<TeacherClazzGroup> groupList = new ArrayList<>();
    /**
     * Rebuilt by parseStudentList together with studentMap, and both hold the same TeacherStudent
     * objects.
     */
    private List<TeacherStudent> studentList = new ArrayList<>();
    private List<TeacherPractice> practiceList = new ArrayList<>();
    /**
     * Paged practice data: keyList keeps keys in the order first seen, and dataMap maps each key
     * to a TeacherStudent row, with clazzId-courseId keys for course rows and
     * clazzId-courseId-studentId keys for student rows.
     */
    private MapPage<String, TeacherStudent> practicePage = new MapPage<>();

    /**
     * Keyed by studentId and used by parseStudentCountData to find each row's student; the
     * LinkedHashMap keeps insertion order, and a repeated studentId keeps only its last item here
     * while studentList keeps both.
     */
    private HashMap<String, TeacherStudent> studentMap = new LinkedHashMap<>();
    /**
     * Keyed by courseId; parseCourseList, parseClazzCountData and the lesson parser for
     * loadLessons find courses only through this map, so a courseId missing from it is ignored by
     * all three.
     */
    private HashMap<String, TeacherCourse> courseMap = new LinkedHashMap<>();

    public KalleTeacherClazzDataRequest(Context context) {
        super(context);
    }

    /**
     * Same as the six-argument form with practiceId passed as 0.
     */
    public void appendGuidance(long studentId, long clazzId, long courseId, long editionId, String content) {
        appendGuidance(studentId, clazzId, courseId, editionId, 0, content);
    }

    /**
     * Sends guidance text for one student, class, course, edition and practice. With no token the
     * call ends without any listener callback, and no local data is changed on either outcome.
     */
    public void appendGuidance(long studentId, long clazzId, long courseId, long editionId, long practiceId, String content) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 builder = k_2.d(CONST.url_teacher_guidance_append);
        builder.b.b("token", token);
        builder.c("studentId", studentId);
        builder.c("clazzId", clazzId);
        builder.c("courseId", courseId);
        builder.c("editionId", editionId);
        builder.c("practiceId", practiceId);
        builder.i.b("content", content);
        builder.d(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                // Success needs both response.a() and a non-null response.b; otherwise
                // onHttpFailed is called with the same request type and no event is posted.
                if (response.a() && response.b != null) {
                    // The TeacherEventData goes to EventBus.getDefault().post only inside the listener check, so
                    // with no listener set no event is handed on either.
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.guidance_upload.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.guidance_upload, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.guidance_upload.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Posts recommendation text with the same fields as appendGuidance minus editionId, and
     * reports with the same request type, guidance_upload, on the listener and on EventBus.
     */
    public void appendRecommend(long studentId, long clazzId, long courseId, long practiceId, String content) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 builder = k_2.d(CONST.url_teacher_recommend_append);
        builder.b.b("token", token);
        builder.c("studentId", studentId);
        builder.c("clazzId", clazzId);
        builder.c("courseId", courseId);
        builder.c("practiceId", practiceId);
        builder.i.b("content", content);
        builder.d(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.guidance_upload.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.guidance_upload, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.guidance_upload.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Here a failed response also posts a TeacherEventData, with EventState.failed, though still
     * only when a listener is set. No local list changes on success.
     */
    public void deleteExample(final long practiceId) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 builder = k_2.d(CONST.url_teacher_example_delete);
        builder.b.b("token", token);
        builder.c("practiceId", practiceId);
        builder.d(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                // Only response.a() is checked, so a null response.b does not make this a failure.
                if (response.a()) {

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.example_delete.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.example_delete, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.example_delete.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.failed,
                                CONST.HttpRequestType.example_delete, "");
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * position indexes groupList as it is at call time; a position at or past its size ends the
     * call before any request. The groupId is read here, so the callback no longer depends on the
     * position.
     */
    public void deleteGroup(String clazzId, int position) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token) || position >= groupList.size()) {
            return;
        }

        i_2.a_2 builder = k_2.d(CONST.url_teacher_lesson_group_delete);
        builder.b.b("token", token);
        builder.i.b("clazzId", clazzId);
        final String groupId = groupList.get(position).getGroupId();
        builder.i.b("groupId", groupId);
        builder.d(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    // Removal looks the group up by groupId, so positions shifted by setGroup or
                    // loadGroups while this request is pending do not matter.
                    for (int i = 0; i < groupList.size(); i++) {
                        if (TextUtils.equals(groupId, groupList.get(i).getGroupId())) {
                            groupList.remove(i);
                            break;
                        }
                    }

                    // Unlike setGroup, which adds one to clazz's group count, deleting leaves
                    // clazz.getGroups() as it was.
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_group_delete.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_group_delete, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_group_delete.ordinal());
                    }
                }
            }
        });
    }

    public TeacherClazz getClazz() {
        return clazz;
    }

    /**
     * Each getter returns the field itself, so callers see, and can change, the same collection
     * that the parsers clear and refill.
     */
    public List<TeacherCourse> getCourseList() {
        return courseList;
    }

    public HashMap<String, TeacherCourse> getCourseMap() {
        return courseMap;
    }

    public List<TeacherClazzGroup> getGroupList() {
        return groupList;
    }

    public List<TeacherPractice> getPracticeList() {
        return practiceList;
    }

    public MapPage<String, TeacherStudent> getPracticePage() {
        return practicePage;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public List<TeacherStudent> getStudentList() {
        return studentList;
    }

    /**
     * Also called at the start of open, loadGroups and loadLessons.
     */
    public void increaseRequestTimes() {
        requestTimes++;
    }

    /**
     * Loads groups, students and student counts for one class in a single response. studentList
     * must be parsed before countData, because parseStudentCountData finds students through the
     * studentMap that parseStudentList has just rebuilt; without a studentList array the counts
     * are added onto the students already held.
     */
    public void loadGroups(String clazzId) {
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_teacher_clazz_group_load);
        builder.b.b("token", token);
        builder.h.a("clazzId", clazzId);
        builder.c(new SimpleCallback<JSONObject>(CONST.url_teacher_clazz_group_load, super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    JSONObject body = response.b;
                    // A missing groupList array leaves groupList as it was rather than emptying
                    // it.
                    JSONArray array = body.optJSONArray("groupList");
                    if (array != null) {
                        parseGroupList(array);
                    }
                    array = body.optJSONArray("studentList");
                    if (array != null) {
                        parseStudentList(array);
                    }
                    array = body.optJSONArray("countData");
                    if (array != null) {
                        parseStudentCountData(array);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_group_load.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_group_load, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_group_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Lessons are attached only to courses found in courseMap, so this depends on a prior
     * successful open for the same class; a lessonList in the response replaces every course's
     * lessons and resets their practice and guidance totals.
     */
    public void loadLessons(String clazzId) {
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_teacher_lesson_load);
        builder.b.b("token", token);
        builder.h.a("clazzId", clazzId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    JSONObject body = response.b;
                    // Without a lessonList array nothing is reset, since the reset happens inside
                    // parseLessonList.
                    JSONArray array = body.optJSONArray("lessonList");
                    if (array != null) {
                        parseLessonList(array);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_lesson_load.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_lesson_load, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_lesson_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Loads practices across students: studentId and clazzId are both 0, the page is refreshed or
     * advanced as the flag says, and the EventBus event is posted.
     */
    public void loadPractices(boolean refresh) {
        loadPractices(0, 0, refresh, true);
    }

    /**
     * Parses the same student and count arrays as loadGroups, in the same order, without groups;
     * unlike open, loadGroups and loadLessons it does not increase requestTimes.
     */
    public void loadStudents(String clazzId) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_teacher_clazz_student_load);
        builder.b.b("token", token);
        builder.h.a("clazzId", clazzId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    JSONObject body = response.b;
                    JSONArray array = body.optJSONArray("studentList");
                    if (array != null) {
                        parseStudentList(array);
                    }
                    array = body.optJSONArray("countData");
                    if (array != null) {
                        parseStudentCountData(array);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_student_load.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_student_load, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_student_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Requests one page of practices. studentId also picks how the page is grouped, and
     * triggerEvent only controls the EventBus post; the listener is told in either case.
     */
    public void loadPractices(long studentId, long clazzId, boolean refresh, final boolean triggerEvent) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Page 1 is asked for on refresh or when the stored page was the last one, otherwise the
        // stored index plus one. Example: with pageIndex 2 stored and last false a non-refresh
        // call sends 3, and once last is true the next call starts again at 1.
        int pageIndex = refresh || practicePage.isLast() ? 1 : practicePage.getPageIndex() + 1;

        l_2.a_2 builder = k_2.b(CONST.url_teacher_practice_load);
        builder.b.b("token", token);
        builder.b("studentId", studentId);
        builder.b("clazzId", clazzId);
        builder.a("pageIndex", pageIndex);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    JSONObject body = response.b;
                    JSONObject object = body.optJSONObject("practices");
                    if (object != null) {
                        // studentId of 0 or less makes parsePracticePage build course rows as well
                        // as student rows; loadPractices(boolean) sends 0, so it always gets them.
                        parsePracticePage((studentId <= 0), object);
                    }
                    // Count data is parsed after the page so its clazzId-courseId-userId keys can
                    // match the student rows just placed in practicePage's dataMap.
                    JSONArray array = body.optJSONArray("countData");
                    if (array != null) {
                        parsePracticeCountData(array);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_practice_load.ordinal());

                        if (triggerEvent) {
                            TeacherEventData event = new TeacherEventData(
                                    TeacherEventData.EventType.network_done,
                                    TeacherEventData.EventState.succeed,
                                    CONST.HttpRequestType.clazz_practice_load, "");
                            EventBus.getDefault().post(event);
                        }
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_practice_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Loads the class with its courses and counts. The three parts must be parsed in this order:
     * parseClazz rebuilds courseList and courseMap from detailList, parseCourseList then adds
     * subject and lesson data to those courses, and parseClazzCountData adds counts to clazz and
     * to them.
     */
    public void open(String clazzId) {
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_teacher_clazz_open);
        builder.b.b("token", token);
        builder.h.a("clazzId", clazzId);
        builder.c(new SimpleCallback<JSONObject>(CONST.url_teacher_clazz_open, super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    JSONObject body = response.b;
                    JSONObject object = body.optJSONObject("clazz");
                    if (object != null) {
                        // clazz is only replaced when the response carries one; otherwise the
                        // earlier clazz and its courses stay, and the next steps add onto them.
                        clazz = parseClazz(object);
                    }
                    JSONArray array = body.optJSONArray("courseList");
                    if (array != null) {
                        parseCourseList(array);
                    }
                    array = body.optJSONArray("countData");
                    if (array != null) {
                        parseClazzCountData(array);
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_open.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_open, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_open.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Public, so callers can pass an array directly; a null array leaves studentList and
     * studentMap untouched, while an empty one clears both.
     */
    public void parseStudentList(JSONArray array) {

        if (array == null) {
            return;
        }

        studentList.clear();
        studentMap.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            TeacherStudent item = new TeacherStudent();
            item.setLocalId(CONST.getLocalId());
            // present is set to true here and then overwritten below by optBoolean, which yields
            // false when the key is absent.
            item.setPresent(true);

            JSONObject clazzObject = object.optJSONObject("clazz");
            if (clazzObject != null) {
                item.setClazzId(clazzObject.optString("clazzId"));
                item.setClazzName(clazzObject.optString("clazzName"));
            }

            item.setGuidance(object.optInt("guidance"));
            item.setPractice(object.optInt("practice"));
            item.setReview(object.optInt("review"));
            item.setRecommend(object.optInt("recommend"));
            item.setReviewTime(object.optString("reviewTime"));
            item.setPracticeTime(object.optString("practiceTime"));
            item.setRecommendTime(object.optString("recommendTime"));
            item.setGuidanceTime(object.optString("guidanceTime"));
            // DateUtil.dateNow() is used only when startDate is absent from the object.
            item.setStartDate(object.optString("startDate", DateUtil.dateNow()));

            item.setPresent(object.optBoolean("present"));

            JSONObject studentObject = object.optJSONObject("student");
            if (studentObject != null) {
                item.setStudentId(studentObject.optString("userId"));
                item.setStudentName(studentObject.optString("realName"));
                item.setGender(studentObject.optString("gender"));
                item.setPictures(studentObject.optString("pictures"));
                // birthDate is only set when non-empty, so otherwise the TeacherStudent keeps
                // whatever value it already has.
                String birthDate = studentObject.optString("birthDate");
                if (!TextUtils.isEmpty(birthDate)) {
                    item.setBirthDate(birthDate);
                }
            }

            // Only the first relation's other object is read; any further relations are ignored.
            JSONArray relationList = object.optJSONArray("relationList");
            if (relationList != null && relationList.length() > 0) {
                JSONObject relObject = relationList.optJSONObject(0);
                JSONObject otherObject = relObject.optJSONObject("other");
                if (otherObject != null) {
                    item.setParentId(otherObject.optString("userId"));
                    item.setParentName(otherObject.optString("realName"));
                    item.setParentPhone(otherObject.optString("telephone"));
                }
            }

            studentList.add(item);
            studentMap.put(item.getStudentId(), item);
        }
    }

    /**
     * Replaces the list reference, so the list passed in is the one parseBundleDetailList later
     * clears and refills.
     */
    public void setCourseList(List<TeacherCourse> courseList) {
        this.courseList = courseList;
    }

    /**
     * Course lookups in the parsers then go to this map, which holds the same objects as
     * courseList only if the caller makes it so.
     */
    public void setCourseMap(LinkedHashMap<String, TeacherCourse> courseMap) {
        this.courseMap = courseMap;
    }

    /**
     * Creates a group for the class from the selected entries in list, leaving unselected
     * ClazzStudent entries out. On success the group parsed from clazzGroup goes to the front of
     * groupList.
     */
    public void setGroup(String clazzId, String content, String startTime, String closeTime, List<ClazzStudent> list) {

        String studentId = "";
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        for (ClazzStudent member : list) {
            if (member.isSelected()) {
                // 添加到学生ID列表中
                if (!TextUtils.isEmpty(studentId)) {
                    studentId = studentId + ",";
                }
                // Example: selected students with userIds 5 and 9 give "5,9"; with nobody selected
                // studentId stays empty.
                studentId = studentId + member.getStudent().getUserId();
            }
        }

        i_2.a_2 builder = k_2.d(CONST.url_teacher_lesson_group_set);
        builder.b.b("token", token);
        builder.i.b("clazzId", clazzId);
        builder.i.b("content", content);
        builder.i.b("startTime", startTime);
        builder.i.b("closeTime", closeTime);
        builder.i.b("studentId", studentId);
        builder.d(new SimpleCallback<JSONObject>(CONST.url_teacher_lesson_group_set, super.getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && response.b != null) {
                    JSONObject body = response.b;
                    JSONObject object = body.optJSONObject("clazzGroup");
                    if (object != null) {
                        TeacherClazzGroup group = parseClazzGroup(object);
                        // Index 0 puts the new group ahead of the groups loaded in server order,
                        // which shifts every position deleteGroup may be given.
                        groupList.add(0, group);

                        // clazz is null before open has succeeded, and then only groupList
                        // changes.
                        if (clazz != null) {
                            clazz.setGroups(clazz.getGroups() + 1);
                        }
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_group_add.ordinal());

                        TeacherEventData event = new TeacherEventData(
                                TeacherEventData.EventType.network_done,
                                TeacherEventData.EventState.succeed,
                                CONST.HttpRequestType.clazz_group_add, "");
                        EventBus.getDefault().post(event);
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_group_add.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Replacing groupList changes what deleteGroup's position indexes and where parseGroupList and
     * setGroup write.
     */
    public void setGroupList(List<TeacherClazzGroup> groupList) {
        this.groupList = groupList;
    }

    public void setPracticeList(List<TeacherPractice> practiceList) {
        this.practiceList = practiceList;
    }

    public void setPracticePage(MapPage<String, TeacherStudent> practicePage) {
        this.practicePage = practicePage;
    }

    public void setStudentList(List<TeacherStudent> studentList) {
        this.studentList = studentList;
    }

    /**
     * Sends a video and its thumbnail together with class, course and edition ids and content in
     * one body built with fb.i_2. Only the listener hears the outcome, as example_upload; no
     * TeacherEventData is posted and no local data changes.
     */
    public void uploadExample(long clazzId, long courseId, long editionId, File vFile, File iFile, String content) {

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        List<fb.c_2> videoFiles = new ArrayList<>();
        List<fb.c_2> thumbFiles = new ArrayList<>();
        // Each file is wrapped in h_2 and put in its own one-item list, under mediaUri and
        // thumbUri respectively.
        h_2 videoBinary = new h_2(vFile);
        h_2 thumbBinary = new h_2(iFile);
        videoFiles.add(videoBinary);
        thumbFiles.add(thumbBinary);

        fb.i_2.a_2 builder = fb.i_2.a();
        builder.c("clazzId", clazzId);
        builder.c("courseId", courseId);
        builder.c("editionId", editionId);
        builder.a.b("content", content);
        builder.a("mediaUri", videoFiles);
        builder.a("thumbUri", thumbFiles);
        fb.i_2 body = builder.b();

        i_2.a_2 requestBuilder = k_2.d(CONST.url_teacher_example_upload);
        requestBuilder.b.b("token", token);
        requestBuilder.j = body;
        requestBuilder.g = tag;
        requestBuilder.d(new SimpleCallback<JSONObject>(getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {

                if (response.a() && response.b != null) {

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.example_upload.ordinal());
                    }

                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.example_upload.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Clears clazz's course list, courseList and courseMap, then makes one TeacherCourse per
     * detail entry whose edition has a course; entries lacking either are skipped. Class fields
     * are copied into each course, so they must already be set on clazz when this runs.
     */
    private void parseBundleDetailList(TeacherClazz clazz, JSONArray array) {

        clazz.getCourseList().clear();
        courseList.clear();
        courseMap.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            JSONObject editionObject = object.optJSONObject("edition");
            if (editionObject != null) {
                TeacherCourse item = new TeacherCourse();
                item.setEditionId(editionObject.optString("editionId"));
                JSONObject courseObject = editionObject.optJSONObject("course");
                if (courseObject != null) {
                    String courseId = courseObject.optString("courseId");
                    item.setLocalId(CONST.getLocalId());
                    item.setCourseId(courseId);
                    item.setCourseName(courseObject.optString("courseName"));
                    item.setCourseNote(courseObject.optString("courseNote"));
                    item.setClazzId(clazz.getClazzId());
                    item.setClazzName(clazz.getClazzName());
                    item.setCampusName(clazz.getCampusName());
                    // The address here is the final one parseClazz chose: campus over school over
                    // the top-level value.
                    item.setAddress(clazz.getAddress());
                    item.setStudent(clazz.getStudent());
                    JSONObject lessonObject = courseObject.optJSONObject("nextLesson");
                    if (lessonObject != null) {
                        // nextLesson from the detail entry sets the course's next lesson; open's
                        // courseList may later change it through parseLesson(TeacherCourse,
                        // JSONArray).
                        item.setNextLessonId(lessonObject.optString("lessonId"));
                        item.setNextLessonName(lessonObject.optString("lessonName"));
                        item.setNextLessonCapture(lessonObject.optString("capture"));
                    }
                    // Courses are appended to the shared courseList, which is cleared together
                    // with courseMap and the clazz's own course list first. A repeated courseId
                    // replaces the map entry but adds another list item.
                    courseList.add(item);
                    clazz.getCourseList().add(item);
                    courseMap.put(item.getCourseId(), item);
                }
            }
        }
    }

    /**
     * Builds a new TeacherClazz with a fresh local id on every call. address is written up to
     * three times, top-level then school then campus, so the last object present wins; a school or
     * campus without an address key overwrites it with optString's empty default.
     */
    private TeacherClazz parseClazz(JSONObject object) {

        TeacherClazz item = new TeacherClazz();
        item.setClazzId(object.optString("clazzId"));
        item.setLocalId(CONST.getLocalId());
        item.setClazzName(object.optString("clazzName"));
        item.setAddress(object.optString("address"));
        item.setRoom(object.optString("room"));
        // optDouble gives NaN when longitude or latitude is absent.
        item.setLongitude(object.optDouble("longitude"));
        item.setLatitude(object.optDouble("latitude"));
        item.setStartDate(object.optString("startDate"));
        item.setCloseDate(object.optString("closeDate"));
        item.setStage(object.optString("stage"));
        item.setStudent(object.optInt("student"));
        item.setGuidance(object.optInt("guidance"));
        item.setPractice(object.optInt("practice"));
        item.setGroups(object.optInt("groups"));

        JSONObject schoolObject = object.optJSONObject("school");
        if (schoolObject != null) {
            item.setSchoolId(schoolObject.optString("companyId"));
            item.setSchoolName(schoolObject.optString("companyName"));
            item.setAddress(schoolObject.optString("address"));
        }

        JSONObject campusObject = object.optJSONObject("campus");
        if (campusObject != null) {
            item.setCampusName(campusObject.optString("campusName"));
            item.setAddress(campusObject.optString("address"));
        }

        // detailList is parsed only after every clazz field above is set, because
        // parseBundleDetailList copies them into each course.
        JSONArray detailArray = object.optJSONArray("detailList");
        if (detailArray != null) {
            parseBundleDetailList(item, detailArray);
        }

        JSONArray timeArray = object.optJSONArray("timeList");
        if (timeArray != null) {
            parseTimeList(item, timeArray);
        }

        return item;
    }

    /**
     * Each row adds countValue under its countType both on clazz and on the course with the row's
     * courseId. Example: rows (A, practice, 4) and (B, practice, 6) give clazz practice 10, course
     * A 4 and course B 6. Values add onto whatever the count maps already hold.
     */
    private void parseClazzCountData(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            long countValue = object.optLong("countValue");
            String courseId = object.optString("courseId");
            String countType = object.optString("countType");
            if (clazz != null) {
                // A null from the count map means no earlier value, so counting starts at 0.
                Long value = clazz.getCountMap().get(countType);
                if (value == null) {
                    value = 0l;
                }
                value += countValue;
                clazz.getCountMap().put(countType, value);
            }

            TeacherCourse course = courseMap.get(courseId);
            if (course != null) {
                Long value = course.getCountMap().get(countType);
                if (value == null) {
                    value = 0l;
                }
                value += countValue;
                course.getCountMap().put(countType, value);
            }
        }
    }

    /**
     * Joins student names with ", " in detail order, and the confirmed ones into a second string.
     * Example: A confirmed, B not, C confirmed gives students "A, B, C" and confirms "A, C".
     * Entries without a student are skipped, and without a detailList neither field is set.
     */
    private TeacherClazzGroup parseClazzGroup(JSONObject object) {

        TeacherClazzGroup group = new TeacherClazzGroup();
        group.setGroupId(object.optString("groupId"));
        group.setContent(object.optString("content"));
        group.setStartTime(object.optString("startTime"));
        group.setCloseTime(object.optString("closeTime"));

        JSONArray detailList = object.optJSONArray("detailList");
        if (detailList != null) {
            String name = "";
            String mark = "";
            for (int i = 0; i < detailList.length(); i++) {
                JSONObject tmpObject = detailList.optJSONObject(i);
                JSONObject studentObject = tmpObject.optJSONObject("student");
                if (studentObject != null) {
                    String userName = studentObject.optString("realName");
                    if (!TextUtils.isEmpty(name)) {
                        name = name + ", ";
                    }
                    name = name + userName;
                    boolean confirm = tmpObject.optBoolean("confirm");
                    if (confirm) {
                        if (!TextUtils.isEmpty(mark)) {
                            mark = mark + ", ";
                        }
                        mark = mark + userName;
                    }
                }
            }
            group.setStudents(name);
            group.setConfirms(mark);
        }

        return group;
    }

    /**
     * Adds data to courses already in courseMap; entries whose courseId is not there are skipped
     * whole, lessons included. Lessons are appended to each course's list without clearing it
     * first.
     */
    private void parseCourseList(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            String courseId = object.optString("courseId");
            TeacherCourse course = courseMap.get(courseId);
            if (course != null) {
                course.setLevel(object.optInt("level"));
                course.setSemester(object.optInt("semester"));
                course.setBeautyImage(object.optString("beautyImage"));
                JSONObject subjectObject = object.optJSONObject("subject");
                if (subjectObject != null) {
                    course.setSubjectId(subjectObject.optString("subjectId"));
                    course.setSubjectName(subjectObject.optString("subjectName"));
                    course.setSubjectIcon(subjectObject.optString("subjectIcon"));
                }

                JSONArray lessonArray = object.optJSONArray("lessonList");
                if (lessonArray != null) {
                    parseLesson(course, lessonArray);
                }
            }
        }
    }

    /**
     * Clears groupList and refills it in array order; callers pass it only a non-null array.
     */
    private void parseGroupList(JSONArray array) {

        groupList.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            TeacherClazzGroup group = parseClazzGroup(object);
            groupList.add(group);
        }
    }

    /**
     * Used by loadLessons. Unlike the course-based overload, it finds the course through the
     * lesson's edition.course.courseId and never touches the course's next lesson. A lesson whose
     * course is not in courseMap is built and then dropped.
     */
    private void parseLesson(JSONObject object) {

        TeacherLesson item = new TeacherLesson();
        String lessonId = object.optString("lessonId");
        item.setLocalId(CONST.getLocalId());

        item.setLessonId(lessonId);
        item.setLessonNo(object.optInt("lessonNo"));
        item.setLessonName(object.optString("lessonName"));
        String capture = object.optString("capture");
        // capture is passed through FileUtil.changeFileExtension with CONST.WebpImageExtension
        // before it is stored, the same as in the other lesson parser.
        item.setCapture(FileUtil.changeFileExtension(capture, CONST.WebpImageExtension));

        String state = object.optString("lessonState");
        int practice = object.optInt("practice");
        int guidance = object.optInt("guidance");
        item.setPractice(practice);
        item.setGuidance(guidance);
        item.setLessonState(state);
        item.setAttendance(object.optInt("attendance"));

        JSONObject editionObject = object.optJSONObject("edition");
        if (editionObject != null) {
            JSONObject courseObject = editionObject.optJSONObject("course");
            if (courseObject != null) {
                String courseId = courseObject.optString("courseId");
                TeacherCourse course = courseMap.get(courseId);
                if (course != null) {
                    course.getLessonList().add(item);
                    // Course practice and guidance totals are increased by each lesson.
                    // parseLessonList clears the lesson lists and resets these totals first.
                    course.setPractice(course.getPractice() + practice);
                    course.setGuidance(course.getGuidance() + guidance);
                }
            }
        }

        // Topic fields are set after the lesson was added; the list holds the same object, so they
        // still show there.
        JSONObject topicObject = object.optJSONObject("topic");
        if (topicObject != null) {
            item.setTopicId(topicObject.optString("topicId"));
            item.setTopicName(topicObject.optString("topicName"));
        }
    }

    private void parseLessonList(JSONArray array) {

        // Lessons are rebuilt from scratch for every course
        for (int i = 0; i < courseList.size(); i++) {
            courseList.get(i).getLessonList().clear();
            courseList.get(i).setPractice(0);
            courseList.get(i).setGuidance(0);
        }
        for (int i = 0; i < array.length(); i++) {
            parseLesson(array.optJSONObject(i));
        }
    }

    /**
     * Appends lessons from open's courseList to one course, updating its next lesson and its
     * practice and guidance totals as it goes.
     */
    private void parseLesson(TeacherCourse course, JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            TeacherLesson item = new TeacherLesson();
            String lessonId = object.optString("lessonId");
            item.setLocalId(CONST.getLocalId());
            item.setLessonId(lessonId);
            item.setLessonNo(object.optInt("lessonNo"));
            item.setLessonName(object.optString("lessonName"));
            String capture = object.optString("capture");
            item.setCapture(FileUtil.changeFileExtension(capture, CONST.WebpImageExtension));

            String state = object.optString("lessonState");
            int practice = object.optInt("practice");
            int guidance = object.optInt("guidance");
            item.setPractice(practice);
            item.setGuidance(guidance);
            item.setLessonState(state);
            item.setAttendance(object.optInt("attendance"));

            // The first lesson whose lessonState is not CONST.LessonStateType.上课 (ignoring case)
            // becomes the next lesson and sets nextFound, so later ones are ignored. Until then a
            // lesson fills in only while the next lesson name is empty. Example: states 上课, 上课, X,
            // Y on a course with no name yet: the first lesson fills in, the second changes
            // nothing, X takes over and is flagged, Y is ignored. A name already set from
            // detailList blocks the fill-in but not the first branch.
            if (!CONST.LessonStateType.上课.toString().equalsIgnoreCase(state) && !course.isNextFound()) {
                course.setNextLessonId(item.getLessonId());
                course.setNextLessonName(item.getLessonName());
                course.setNextLessonCapture(item.getCapture());
                course.setNextFound(true);
            } else if (TextUtils.isEmpty(course.getNextLessonName())) {
                course.setNextLessonId(item.getLessonId());
                course.setNextLessonName(item.getLessonName());
                course.setNextLessonCapture(item.getCapture());
            }
            // Totals add onto the course's current values; nothing here resets them first.
            course.setPractice(course.getPractice() + practice);
            course.setGuidance(course.getGuidance() + guidance);

            JSONObject topicObject = object.optJSONObject("topic");
            if (topicObject != null) {
                item.setTopicId(topicObject.optString("topicId"));
                item.setTopicName(topicObject.optString("topicName"));
            }

            course.getLessonList().add(item);
        }
    }

    /**
     * Writes each count onto the student row in practicePage whose key is clazzId-courseId-userId,
     * dropping rows with no match. The value replaces the stored one instead of adding to it, so
     * of two rows with the same key and countType the later wins.
     */
    private void parsePracticeCountData(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            String clazzId = object.optString("clazzId");
            String courseId = object.optString("courseId");
            String userId = object.optString("userId");
            String key = clazzId + "-" + courseId + "-" + userId;
            String countType = object.optString("countType");
            long countValue = object.optLong("countValue");
            TeacherStudent student = practicePage.getDataMap().get(key);
            if (student != null) {
                student.getCountMap().put(countType, countValue);
            }
        }
    }

    /**
     * Appends each parsed practice to list in array order.
     */
    private void parsePracticeList(List<TeacherPractice> list, JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            list.add(parsePractice(array.optJSONObject(i)));
        }
    }

    /**
     * Groups one page of practices into practicePage. Example with courseData true and a practice
     * for class 3, course 7, student 12: key "3-7" gets a course row if it has none, then key
     * "3-7-12" gets a student row, and the practice is added to the student row only. Keys go into
     * keyList on first sight, so a later page extends existing rows rather than repeating them.
     */
    private void parsePracticeList(boolean courseData, JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            TeacherPractice practice = parsePractice(array.optJSONObject(i));
            if (courseData) {
//                拆分班级/课程
                String clazzCourseId = practice.getClazzId() + "-" + practice.getCourseId();
                TeacherStudent courseItem = practicePage.getDataMap().get(clazzCourseId);
                if (courseItem == null) {
//                    此班级/课程没有记录，创建一条
                    courseItem = practice.getStudentInfo();
                    courseItem.setCourseData(true);
                    practicePage.getDataMap().put(clazzCourseId, courseItem);
                    practicePage.getKeyList().add(clazzCourseId);
                }
            }
//            班级/课程/学生分组
            String key = practice.getClazzId() + "-" + practice.getCourseId() + "-" + practice.getStudentId();
            TeacherStudent item = practicePage.getDataMap().get(key);
            if (item == null) {
                item = practice.getStudentInfo();
                item.setCourseData(false);
                practicePage.getDataMap().put(key, item);
                practicePage.getKeyList().add(key);
            }
            item.getPracticeList().add(practice);
        }
    }

    /**
     * Nested clazz, course, edition, performer and teacher objects fill their fields only when
     * present.
     */
    private TeacherPractice parsePractice(JSONObject object) {

        TeacherPractice practice = new TeacherPractice();
        practice.setPracticeId(object.optString("practiceId"));
        practice.setSubmitTime(object.optString("submitTime"));
        practice.setSubmitNote(object.optString("submitNote"));
        practice.setGuideNote(object.optString("guideNote"));
        practice.setGuideTime(object.optString("guideTime"));
        practice.setRecommendTime(object.optString("recommendTime"));
        practice.setGuideRow(object.optBoolean("guideRow"));
        practice.setGuided(object.optBoolean("guided"));
        String filepath = object.optString("filepath");
        if (!TextUtils.isEmpty(filepath)) {
            // filepath is split on commas; with two or more parts the first trimmed part is the
            // video and the second the thumbnail, for example "a.mp4, b.jpg". A single part sets
            // neither.
            String[] files = filepath.split(",");
            if (files.length > 1) {
                practice.setVideoUrl(files[0].trim());
                practice.setThumbUrl(files[1].trim());
            }
        }
        JSONObject clazzObject = object.optJSONObject("clazz");
        if (clazzObject != null) {
            practice.setClazzId(clazzObject.optString("clazzId"));
            practice.setClazzName(clazzObject.optString("clazzName"));
        }
        JSONObject courseObject = object.optJSONObject("course");
        if (courseObject != null) {
            practice.setCourseId(courseObject.optString("courseId"));
            practice.setCourseName(courseObject.optString("courseName"));
        }
        JSONObject editionObject = object.optJSONObject("edition");
        if (editionObject != null) {
            practice.setEditionId(editionObject.optString("editionId"));
            practice.setEditionName(editionObject.optString("editionName"));
        }
        JSONObject studentObject = object.optJSONObject("performer");
        if (studentObject != null) {
            practice.setStudentId(studentObject.optString("userId"));
            practice.setStudentName(studentObject.optString("realName"));
            practice.setStudentImage(studentObject.optString("pictures"));
            practice.setStudentGender(studentObject.optString("gender"));
            practice.setBirthDate(studentObject.optString("birthDate"));
            // parent is read from the top level of the practice, not from performer, yet only when
            // performer is present.
            JSONObject parentObject = object.optJSONObject("parent");
            if (parentObject != null) {
                practice.setParentId(parentObject.optString("userId"));
                practice.setParentName(parentObject.optString("realName"));
                practice.setParentPhone(parentObject.optString("telephone"));
            }
        }
        JSONObject teacherObject = object.optJSONObject("teacher");
        if (teacherObject != null) {
            practice.setTeacherId(teacherObject.optString("userId"));
        }
        return practice;
    }

    /**
     * Copies the paging fields, clears earlier rows when the response marks this as the first
     * page, then groups the content array.
     */
    private void parsePracticePage(boolean courseData, JSONObject object) {

        // The stored index is the response's pageIndex plus one, and loadPractices derives its
        // next request from it. Example: pageIndex 0 in the response is stored as 1, so a later
        // non-refresh call sends 2.
        practicePage.setPageIndex(object.optInt("pageIndex") + 1);
        practicePage.setPageSize(object.optInt("pageSize"));
        practicePage.setTotalPages(object.optInt("totalPages"));
        practicePage.setTotalRows(object.optInt("totalElements"));
        practicePage.setFirst(object.optBoolean("first"));
        practicePage.setLast(object.optBoolean("last"));
        if (practicePage.isFirst()) {
//            重新加载的数据，清空旧数据。
            practicePage.getDataMap().clear();
            practicePage.getKeyList().clear();
        }

        // When first is false, the new content merges into rows kept from earlier pages.
        JSONArray array = object.optJSONArray("content");
        if (array != null) {
            parsePracticeList(courseData, array);
        }
    }

    /**
     * Adds each row's countValue under its countType on the student found through studentMap by
     * userId, skipping unknown userIds. Example: rows (u1, review, 2) and (u1, review, 3) give u1
     * review 5.
     */
    private void parseStudentCountData(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            String userId = object.optString("userId");
            long countValue = object.optLong("countValue");
            String countType = object.optString("countType");

            TeacherStudent student = studentMap.get(userId);
            if (student != null) {
                Long value = student.getCountMap().get(countType);
                if (value == null) {
                    value = 0l;
                }
                value += countValue;
                student.getCountMap().put(countType, value);
            }
        }
    }

    /**
     * Clears the class's time list and refills it; parseClazz calls it only when a timeList array
     * is present.
     */
    private void parseTimeList(TeacherClazz clazz, JSONArray array) {

        clazz.getTimeList().clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            TeacherClazzTime time = new TeacherClazzTime();
            time.setTimeId(object.optLong("timeId"));
            // valueOf throws IllegalArgumentException for an empty or unknown timeType; such an
            // entry is skipped.
            try {
                time.setTimeType(CONST.ClazzTimeType.valueOf(object.optString("timeType")));
            } catch (IllegalArgumentException e) {
                continue;
            }
            time.setForenoon(object.optString("forenoon"));
            time.setAfternoon(object.optString("afternoon"));
            time.setEvening(object.optString("evening"));
            clazz.getTimeList().add(time);
        }
    }

}
