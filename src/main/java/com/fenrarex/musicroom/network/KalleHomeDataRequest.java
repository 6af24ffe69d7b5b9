/*
 * Fetches a class-and-course home view over the network and parses each JSON response into lists
 * and maps kept on this object. Callers read those fields after the matching listener callback.
 * loadSummary and open build the Clazz and Course objects and index them in clazzMap and
 * courseMap. parseCourseList, parseLesson and parseCountData then look up entries in those maps by
 * id and skip any id with no match, so they only work once the maps are filled. Each call first
 * checks for a stored token. Its callback reports a numeric code to the response listener and, for
 * most calls, dispatches a network_done EventData.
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
 * Every parse step runs inside a response callback and changes these shared objects in place, so a
 * reference taken from a getter shows later responses too.
 */
public class KalleHomeDataRequest extends KalleBase implements Serializable {

    /**
     * Only loadLessons and open increment this counter, and they do so before the token check, so
     * it also counts calls that sent nothing.
     */
    public int requestTimes = 0;

    public List<Clazz> clazzList = new ArrayList<>();

    public List<Course> courseList = new ArrayList<>();

    public List<ClazzGroup> groupList = new ArrayList<>();

    public List<Student> studentList = new ArrayList<>();

    public List<Practice> practiceList = new ArrayList<>();

    /**
     * Keys are "clazzId-courseId" for course header rows and "clazzId-courseId-studentId" for
     * per-student rows, for example "5-7" and "5-7-9". The key list keeps their insertion order.
     */
    public Page<String, Student> practicePage = new Page<>();

    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order; the
     * setters below accept only LinkedHashMap to keep that.
     */
    public HashMap<Long ,Clazz> clazzMap = new LinkedHashMap<>();
    public HashMap<Long, Course> courseMap = new LinkedHashMap<>();

    public KalleHomeDataRequest(Context context) {
        super(context);
    }

    /**
     * Replaces the clazz's course list with one Course per detail entry, but only for entries that
     * carry both an edition and an edition.course object. Each such Course is also appended to
     * courseList and indexed in courseMap.
     */
    private void parseBundleDetailList(Clazz clazz, JSONArray detailList) {
        clazz.getCourseList().clear();
        for (int i = 0; i < detailList.length(); i++) {
            JSONObject bundleDetail = detailList.optJSONObject(i);
            JSONObject edition = bundleDetail.optJSONObject("edition");
            if (edition != null) {
                Course course = new Course();
                long editionId = edition.optLong("editionId");
                course.setEditionId(editionId);
                JSONObject course$ = edition.optJSONObject("course");
                if (course$ != null) {
                    long courseId = course$.optLong("courseId");
                    course.setLocalId(CONST.getLocalId());
                    course.setCourseId(courseId);
                    course.setCourseName(course$.optString("courseName"));
                    course.setCourseNote(course$.optString("courseNote"));
                    course.setClazzId(clazz.getClazzId());
                    course.setClazzName(clazz.getClazzName());
                    course.setCampusName(clazz.getCampusName());
                    course.setAddress(clazz.getAddress());
                    course.setStudent(clazz.getStudent());
                    // A nextLesson sent here fills the next-lesson name early, which stops the
                    // fallback branch in parseLesson(Course, JSONArray) from replacing it later.
                    JSONObject nextLesson = course$.optJSONObject("nextLesson");
                    if (nextLesson != null) {
                        course.setNextLessonId(nextLesson.optLong("lessonId"));
                        course.setNextLessonName(nextLesson.optString("lessonName"));
                        course.setNextLessonCapture(nextLesson.optString("capture"));
                    }
                    courseList.add(course);
                    clazz.getCourseList().add(course);
                    // Keyed by courseId, so a second bundle entry with the same courseId replaces
                    // the first in the map while both stay in the lists.
                    courseMap.put(course.getCourseId(), course);
                }
            }
        }
    }

    /**
     * Builds one Clazz, appends a placeholder Course row for it to courseList, then parses its
     * bundle courses and time slots. Finally it indexes the Clazz in clazzMap, replacing any
     * earlier object with the same clazzId.
     */
    private Clazz parseClazz(JSONObject clazz$) {
        Clazz clazz = new Clazz();
        long clazzId = clazz$.optLong("clazzId");
        clazz.setClazzId(clazzId);
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(clazz$.optString("clazzName"));
        clazz.setAddress(clazz$.optString("address"));
        clazz.setRoom(clazz$.optString("room"));
        clazz.setLongitude(clazz$.optDouble("longitude"));
        clazz.setLatitude(clazz$.optDouble("latitude"));
        clazz.setStartDate(clazz$.optString("startDate"));
        clazz.setCloseDate(clazz$.optString("closeDate"));
        clazz.setStage(clazz$.optString("stage"));
        clazz.setStudent(clazz$.optInt("student"));
        clazz.setGuidance(clazz$.optInt("guidance"));
        clazz.setPractice(clazz$.optInt("practice"));
        clazz.setGroups(clazz$.optInt("groups"));
        JSONObject school = clazz$.optJSONObject("school");
        if (school != null) {
            clazz.setSchoolId(school.optLong("companyId"));
            clazz.setSchoolName(school.optString("companyName"));
            // Address is written up to three times: first the clazz's own field, then the
            // school's, then the campus's. The last object present wins.
            clazz.setAddress(school.optString("address"));
        }
        JSONObject campus = clazz$.optJSONObject("campus");
        if (campus != null) {
            clazz.setCampusName(campus.optString("campusName"));
            clazz.setAddress(campus.optString("address"));
        }
        // This placeholder row is created after school and campus are read, so it carries the
        // final address and campus name. It is marked as clazz data and goes only into courseList,
        // never into courseMap or the clazz's own course list.
        Course course = new Course();
        course.setClazzId(clazz.getClazzId());
        course.setClazzName(clazz.getClazzName());
        course.setCampusName(clazz.getCampusName());
        course.setAddress(clazz.getAddress());
        course.setRoom(clazz.getRoom());
        course.setClazzData(true);
        courseList.add(course);
        JSONObject bundle = clazz$.optJSONObject("bundle");
        if (bundle != null) {
            JSONArray detailList = bundle.optJSONArray("detailList");
            if (detailList != null) {
                parseBundleDetailList(clazz, detailList);
            }
        }
        JSONArray timeList = clazz$.optJSONArray("timeList");
        if (timeList != null) {
            parseTimeList(clazz, timeList);
        }
        clazzMap.put(clazz.getClazzId(), clazz);
        return clazz;
    }

    /**
     * Joins the names of students in detailList into comma-separated strings. For students A
     * (confirm true), B (false) and C (true), the result is students "A, B, C" and confirms "A,
     * C". Entries without a student object are skipped.
     */
    private ClazzGroup parseClazzGroup(JSONObject group$) {
        ClazzGroup group = new ClazzGroup();
        group.setGroupId(group$.optLong("groupId"));
        group.setContent(group$.optString("content"));
        group.setStartTime(group$.optString("startTime"));
        group.setCloseTime(group$.optString("closeTime"));
        JSONArray detailList = group$.optJSONArray("detailList");
        if (detailList != null) {
            String students = "";
            String confirms = "";
            for (int i = 0; i < detailList.length(); i++) {
                JSONObject clazzGroupDetail = detailList.optJSONObject(i);
                JSONObject student = clazzGroupDetail.optJSONObject("student");
                if (student != null) {
                    String realName = student.optString("realName");
                    // A separator is added only when the string already has text, so the list
                    // never starts with ", ".
                    if (!TextUtils.isEmpty(students)) {
                        students = students + ", ";
                    }
                    students = students + realName;
                    boolean confirm = clazzGroupDetail.optBoolean("confirm");
                    if (confirm) {
                        if (!TextUtils.isEmpty(confirms)) {
                            confirms = confirms + ", ";
                        }
                        confirms = confirms + realName;
                    }
                }
            }
            group.setStudents(students);
            group.setConfirms(confirms);
        }
        return group;
    }

    /**
     * Clears clazzList, courseList and courseMap. clazzMap keeps entries from earlier responses.
     */
    private void parseClazzList(JSONArray clazzList) {
        this.clazzList.clear();
        courseList.clear();
        courseMap.clear();
        for (int i = 0; i < clazzList.length(); i++) {
            JSONObject clazz$ = clazzList.optJSONObject(i);
            Clazz clazz = parseClazz(clazz$);
            this.clazzList.add(clazz);
        }
    }

    /**
     * Adds each countValue into the counts of the matching clazz and course, summing repeated
     * types. Two entries for clazz 5 with type "practice" and values 3 and 4 give 7. One entry can
     * update both a clazz and a course, and ids with no match are ignored.
     */
    private void parseCountData(JSONArray countData) {
        for (int i = 0; i < countData.length(); i++) {
            JSONObject entity = countData.optJSONObject(i);
            long countValue = entity.optLong("countValue");
            long clazzId = entity.optLong("clazzId");
            long courseId = entity.optLong("courseId");
            String countType = entity.optString("countType");
            Clazz clazz = clazzMap.get(clazzId);
            if (clazz != null) {
                Long value = clazz.getCountMap().get(countType);
                if (value == null) {
                    value = 0L;
                }
                clazz.getCountMap().put(countType, value + countValue);
            }
            Course course = courseMap.get(courseId);
            if (course != null) {
                Long value = course.getCountMap().get(countType);
                if (value == null) {
                    value = 0L;
                }
                course.getCountMap().put(countType, value + countValue);
            }
        }
    }

    /**
     * Each entry's "courseId" is looked up in courseMap, so this must run after the clazz list has
     * filled that map. It enriches matching courses with subject data and lessons.
     */
    private void parseCourseList(JSONArray edition) {
        for (int i = 0; i < edition.length(); i++) {
            JSONObject edition$ = edition.optJSONObject(i);
            long editionId = edition$.optLong("courseId");
            Course course = courseMap.get(editionId);
            if (course != null) {
                course.setLevel(edition$.optInt("level"));
                course.setSemester(edition$.optInt("semester"));
                course.setBeautyImage(edition$.optString("beautyImage"));
                JSONObject subject = edition$.optJSONObject("subject");
                if (subject != null) {
                    course.setSubjectId(subject.optLong("subjectId"));
                    course.setSubjectName(subject.optString("subjectName"));
                    course.setSubjectIcon(subject.optString("subjectIcon"));
                }
                JSONArray lessonList = edition$.optJSONArray("lessonList");
                if (lessonList != null) {
                    parseLesson(course, lessonList);
                }
            }
        }
    }

    /**
     * Unlike parseCountData this overwrites rather than sums. The lookup uses the three-part
     * student key, so it only reaches per-student rows built by parsePracticeList and never the
     * two-part course rows.
     */
    private void parseDataCount(JSONArray countData) {
        for (int i = 0; i < countData.length(); i++) {
            JSONObject entity = countData.optJSONObject(i);
            String key = entity.optLong("clazzId") + "-" + entity.optLong("courseId") + "-" + entity.optLong("userId");
            String countType = entity.optString("countType");
            long countValue = entity.optLong("countValue");
            Student student = practicePage.getDataMap().get(key);
            if (student != null) {
                student.getCountMap().put(countType, countValue);
            }
        }
    }

    private void parseGroupList(JSONArray group$) {
        this.groupList.clear();
        for (int i = 0; i < group$.length(); i++) {
            JSONObject group = group$.optJSONObject(i);
            ClazzGroup clazzGroup = parseClazzGroup(group);
            this.groupList.add(clazzGroup);
        }
    }

    /**
     * Appends lessons to the course and adds their practice and guidance onto the course's
     * existing totals. It also picks the course's next lesson.
     */
    private void parseLesson(Course course, JSONArray lesson$) {
        for (int i = 0; i < lesson$.length(); i++) {
            JSONObject lesson = lesson$.optJSONObject(i);
            Lesson lesson1 = new Lesson();
            long lessonId = lesson.optLong("lessonId");
            lesson1.setLocalId(CONST.getLocalId());
            lesson1.setLessonId(lessonId);
            lesson1.setLessonNo(lesson.optInt("lessonNo"));
            lesson1.setLessonName(lesson.optString("lessonName"));
            lesson1.setCapture(lesson.optString("capture"));
            String lessonState = lesson.optString("lessonState");
            int practice = lesson.optInt("practice");
            int guidance = lesson.optInt("guidance");
            lesson1.setPractice(practice);
            lesson1.setGuidance(guidance);
            lesson1.setLessonState(lessonState);
            lesson1.setAttendance(lesson.optInt("attendance"));
            CONST.LessonStateType stateType = CONST.LessonStateType.上课;
            // Next-lesson rule: the first lesson whose state is not "上课" wins and sets nextFound.
            // Until then, the first lesson seen fills an empty name. With states "上课", "上课", "X"
            // the third lesson ends up as next. If every state is "上课", the first lesson stays.
            if (!"上课".equalsIgnoreCase(lessonState) && !course.isNextFound()) {
                course.setNextLessonId(lesson1.getLessonId());
                course.setNextLessonName(lesson1.getLessonName());
                course.setNextLessonCapture(lesson1.getCapture());
                course.setNextFound(true);
            } else if (TextUtils.isEmpty(course.getNextLessonName())) {
                course.setNextLessonId(lesson1.getLessonId());
                course.setNextLessonName(lesson1.getLessonName());
                course.setNextLessonCapture(lesson1.getCapture());
            }
            // Runs for every lesson whatever its state, so the course totals are sums over all
            // parsed lessons.
            course.setPractice(course.getPractice() + practice);
            course.setGuidance(course.getGuidance() + guidance);
            JSONObject topic = lesson.optJSONObject("topic");
            if (topic != null) {
                lesson1.setTopicId(topic.optLong("topicId"));
                lesson1.setTopicName(topic.optString("topicName"));
            }
            course.getLessonList().add(lesson1);
        }
    }

    /**
     * Attaches a single lesson to the course named by edition.course.courseId and adds its counts
     * to that course. Unlike the array version it leaves the next-lesson fields untouched.
     */
    private void parseLesson(JSONObject lesson) {
        Lesson lesson1 = new Lesson();
        long lessonId = lesson.optLong("lessonId");
        lesson1.setLocalId(CONST.getLocalId());
        lesson1.setLessonId(lessonId);
        lesson1.setLessonNo(lesson.optInt("lessonNo"));
        lesson1.setLessonName(lesson.optString("lessonName"));
        lesson1.setCapture(lesson.optString("capture"));
        String lessonState = lesson.optString("lessonState");
        int practice = lesson.optInt("practice");
        int guidance = lesson.optInt("guidance");
        lesson1.setPractice(practice);
        lesson1.setGuidance(guidance);
        lesson1.setLessonState(lessonState);
        lesson1.setAttendance(lesson.optInt("attendance"));
        JSONObject edition = lesson.optJSONObject("edition");
        if (edition != null) {
            JSONObject course = edition.optJSONObject("course");
            if (course != null) {
                long courseId = course.optLong("courseId");
                // A lesson whose course is not in courseMap is built and then discarded, because
                // nothing else keeps a reference to it.
                Course course1 = courseMap.get(courseId);
                if (course1 != null) {
                    course1.getLessonList().add(lesson1);
                    course1.setPractice(course1.getPractice() + practice);
                    course1.setGuidance(course1.getGuidance() + guidance);
                }
            }
        }
        JSONObject topic = lesson.optJSONObject("topic");
        if (topic != null) {
            lesson1.setTopicId(topic.optLong("topicId"));
            lesson1.setTopicName(topic.optString("topicName"));
        }
    }

    /**
     * Clears every course's lesson list first, so a reload replaces lessons instead of appending.
     * Course practice and guidance totals are reset along with the lists.
     */
    private void parseLessonList(JSONArray lessonList) {
        for (int i = 0; i < courseList.size(); i++) {
            courseList.get(i).getLessonList().clear();
            courseList.get(i).setPractice(0);
            courseList.get(i).setGuidance(0);
        }
        for (int i = 0; i < lessonList.length(); i++) {
            JSONObject lesson = lessonList.optJSONObject(i);
            parseLesson(lesson);
        }
    }

    /**
     * Maps one practice JSON object onto a Practice. Absent nested objects leave the related
     * fields at their defaults.
     */
    private Practice parsePractice(JSONObject practice$) {
        Practice practice = new Practice();
        practice.setPracticeId(practice$.optLong("practiceId"));
        practice.setSubmitTime(practice$.optString("submitTime"));
        practice.setSubmitNote(practice$.optString("submitNote"));
        practice.setGuideNote(practice$.optString("guideNote"));
        practice.setGuideTime(practice$.optString("guideTime"));
        practice.setRecommendTime(practice$.optString("recommendTime"));
        practice.setGuideRow(practice$.optBoolean("guideRow"));
        practice.setGuided(practice$.optBoolean("guided"));
        String filePath = practice$.optString("filepath");
        if (!TextUtils.isEmpty(filePath)) {
            // "filepath" must hold at least two comma-separated parts: "v.mp4, t.jpg" sets video
            // "v.mp4" and thumb "t.jpg". A value without a comma sets neither.
            String[] pair = filePath.split(",");
            if (pair.length > 1) {
                practice.setVideoUrl(pair[0].trim());
                practice.setThumbUrl(pair[1].trim());
            }
        }
        JSONObject clazz = practice$.optJSONObject("clazz");
        if (clazz != null) {
            practice.setClazzId(clazz.optLong("clazzId"));
            practice.setClazzName(clazz.optString("clazzName"));
        }
        JSONObject course = practice$.optJSONObject("course");
        if (course != null) {
            practice.setCourseId(course.optLong("courseId"));
            practice.setCourseName(course.optString("courseName"));
        }
        JSONObject edition = practice$.optJSONObject("edition");
        if (edition != null) {
            practice.setEditionId(edition.optLong("editionId"));
            practice.setEditionName(edition.optString("editionName"));
        }
        JSONObject performer = practice$.optJSONObject("performer");
        if (performer != null) {
            practice.setStudentId(performer.optLong("userId"));
            practice.setStudentName(performer.optString("realName"));
            practice.setStudentImage(performer.optString("pictures"));
            practice.setStudentGender(performer.optString("gender"));
            practice.setBirthDate(performer.optString("birthDate"));
            // The parent object is read only when a performer is present, so without a performer
            // the parent fields stay unset even if "parent" exists.
            JSONObject parent = practice$.optJSONObject("parent");
            if (parent != null) {
                practice.setParentId(parent.optLong("userId"));
                practice.setParentName(parent.optString("realName"));
                practice.setParentPhone(parent.optString("telephone"));
            }
        }
        JSONObject teacher = practice$.optJSONObject("teacher");
        if (teacher != null) {
            practice.setTeacherId(teacher.optLong("userId"));
        }
        return practice;
    }

    /**
     * Flat variant used by loadSummary: appends every parsed practice to the given list in
     * response order, without grouping.
     */
    private void parsePracticeList(List<Practice> practiceList, JSONArray practice$) {
        for (int i = 0; i < practice$.length(); i++) {
            JSONObject practice = practice$.optJSONObject(i);
            Practice innerPractice = parsePractice(practice);
            practiceList.add(innerPractice);
        }
    }

    /**
     * Groups practices under per-student rows in practicePage, and when the flag is true also
     * under a course header row. Rows are created once per key and later practices with the same
     * key are appended to the existing row.
     */
    private void parsePracticeList(boolean clearOldRecord, JSONArray practice$) {
        for (int i = 0; i < practice$.length(); i++) {
            JSONObject practice = practice$.optJSONObject(i);
            Practice innerPractice = parsePractice(practice);
            if (clearOldRecord) {
                // A header row is created only for the first practice of each clazz-course pair.
                // Its Student comes from that practice and is marked as course data.
                String courseKey = innerPractice.getClazzId() + "-" + innerPractice.getCourseId();
                Student student = practicePage.getDataMap().get(courseKey);
                if (student == null) {
                    student = innerPractice.getStudentInfo();
                    student.setCourseData(true);
                    practicePage.getDataMap().put(courseKey, student);
                    practicePage.getKeyList().add(courseKey);
                }
            }
            // Each practice is appended to its student's row, which is created with course data
            // false when it is missing.
            String studentKey = innerPractice.getClazzId() + "-" + innerPractice.getCourseId() + "-" + innerPractice.getStudentId();
            Student student = practicePage.getDataMap().get(studentKey);
            if (student == null) {
                student = innerPractice.getStudentInfo();
                student.setCourseData(false);
                practicePage.getDataMap().put(studentKey, student);
                practicePage.getKeyList().add(studentKey);
            }
            student.getPracticeList().add(innerPractice);
        }
    }

    /**
     * Copies paging metadata from the response, then appends the page's content. Because the
     * metadata is stored first, the isFirst check below reflects the page being parsed.
     */
    private void parsePracticePage(boolean clearOldRecord, JSONObject practices) {
        practicePage.setPageIndex(practices.optInt("number"));
        practicePage.setPageSize(practices.optInt("size"));
        practicePage.setTotalPages(practices.optInt("totalPages"));
        practicePage.setTotalRows(practices.optInt("totalElements"));
        practicePage.setFirst(practices.optBoolean("first"));
        practicePage.setLast(practices.optBoolean("last"));
        // A first page wipes every row and key, so a reload starts fresh while later pages add to
        // what earlier pages built.
        if (practicePage.isFirst()) {
            practicePage.getDataMap().clear();
            practicePage.getKeyList().clear();
        }
        JSONArray content = practices.optJSONArray("content");
        if (content != null) {
            parsePracticeList(clearOldRecord, content);
        }
    }

    /**
     * "timeType" must equal a ClazzTimeType constant name exactly. Otherwise valueOf throws
     * IllegalArgumentException and that entry is skipped.
     */
    private void parseTimeList(Clazz clazz, JSONArray timeList$) {
        // Cleared first so a reparse replaces the clazz's time slots instead of appending to them.
        clazz.getTimeList().clear();
        for (int i = 0; i < timeList$.length(); i++) {
            JSONObject time$ = timeList$.optJSONObject(i);
            ClazzTime time = new ClazzTime();
            time.setTimeId(time$.optLong("timeId"));
            try {
                time.setTimeType(CONST.ClazzTimeType.valueOf(time$.optString("timeType")));
            } catch (IllegalArgumentException e) {
                continue;
            }
            time.setForenoon(time$.optString("forenoon"));
            time.setAfternoon(time$.optString("afternoon"));
            time.setEvening(time$.optString("evening"));
            clazz.getTimeList().add(time);
        }
    }

    /**
     * Sends a guidance note for one student's course and practice. Only the outcome is reported
     * back. On success the listener gets code 30 and a guidance_upload event follows; on failure
     * it gets only the failure code.
     */
    public void appendGuidance(long studentId, long clazzId, long courseId, long editionId, long practiceId, String content) {
        final String token = CONST.readString("token", "");
        // With an empty stored token nothing is sent and no listener method is called, so callers
        // get no callback at all.
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        i.b_2 request = s.j(CONST.url_guidance_append);
        request.b.a("token", token);
        request.a("studentId", studentId);
        request.a("clazzId", clazzId);
        request.a("courseId", courseId);
        request.a("editionId", editionId);
        request.a("practiceId", practiceId);
        request.j.a("content", content);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                // Success needs both response.a() and a non-null body; anything else goes to
                // onHttpFailed.
                if (response.a() && response.b != null) {
                    // The event is dispatched inside the listener check, so with no listener set
                    // no event is sent either.
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(30);
                        EventData data = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.guidance_upload, "");
                        c_2.b().b(data);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(30);
                    }
                }
            }
        });
    }

    /**
     * Same as the full form with practiceId 0.
     */
    public void appendGuidance(long studentId, long clazzId, long courseId, long editionId, String content) {
        appendGuidance(studentId, clazzId, courseId, editionId, 0, content);
    }

    /**
     * Mirrors appendGuidance without an editionId. It reports the same code 30 and the same
     * guidance_upload event type, so listeners cannot tell the two calls apart by these alone.
     */
    public void appendRecommend(long studentId, long clazzId, long courseId, long practiceId, String content) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        i.b_2 request = s.j(CONST.url_recommend_append);
        request.b.a("token", token);
        request.a("studentId", studentId);
        request.a("clazzId", clazzId);
        request.a("courseId", courseId);
        request.a("practiceId", practiceId);
        request.j.a("content", content);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(30);
                        EventData data = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.guidance_upload, "");
                        c_2.b().b(data);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(30);
                    }
                }
            }
        });
    }

    /**
     * Deletes one practice by id and reports code 32. Unlike the other calls, it dispatches an
     * example_delete event on failure as well as on success.
     */
    public void deleteExample(long practiceId) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        i.b_2 request = s.j(CONST.url_example_delete);
        request.b.a("token", token);
        request.a("practiceId", practiceId);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                // Only response.a() is checked here, so a success with an empty body still counts
                // as succeeded.
                if (response.a()) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(32);
                        EventData data = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.example_delete, "");
                        c_2.b().b(data);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(32);
                        EventData data = new EventData(EventData.EventType.network_done, EventData.EventState.failed, CONST.HttpRequestType.example_delete, "");
                        c_2.b().b(data);
                    }
                }
            }
        });
    }

    public List<Clazz> getClazzList() {
        return clazzList;
    }

    public HashMap<Long, Clazz> getClazzMap() {
        return clazzMap;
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

    public int getRequestTimes() {
        return requestTimes;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public void increaseRequestTimes() {
        requestTimes++;
    }

    /**
     * Reloads every lesson: parseLessonList empties each course's lessons and totals, then refills
     * them from the response. It reports code 19.
     */
    public void loadLessons() {
        increaseRequestTimes();
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        l.b_2 request = s.e(CONST.url_lesson_load);
        request.b.a("token", token);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject jsonObject = (JSONObject) response.b;
                    JSONArray lessonList = jsonObject.optJSONArray("lessonList");
                    if (lessonList != null) {
                        parseLessonList(lessonList);
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(19);
                        EventData data = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.lesson_load, "");
                        c_2.b().b(data);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(19);
                    }
                }
            }
        });
    }

    /**
     * Loads practices with no student or clazz filter and with the network_done event enabled.
     */
    public void loadPractices(boolean clearOldRecord) {
        loadPractices(0, 0, clearOldRecord, true);
    }

    /**
     * Requests one page of practices. The studentId decides whether course header rows are built,
     * and triggerNetworkDoneEvent lets the caller suppress the event while still getting code 29.
     */
    public void loadPractices(long studentId, long clazzId, boolean clearOldRecord, boolean triggerNetworkDoneEvent) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        // Page choice: a reload asks for page 1. Otherwise it asks for the page after the stored
        // index, so index 2 gives page 3. Once the stored page is the last one, it falls back to
        // 1.
        int page = 1;
        if ( !clearOldRecord  && !practicePage.isLast()) {
            page = practicePage.getPageIndex() + 1;
        }
        l.b_2 request = s.e(CONST.url_practice_load);
        request.b.a("token", token);
        request.a("studentId", studentId);
        request.a("clazzId", clazzId);
        request.a("number", page);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject jsonObject = (JSONObject) response.b;
                    JSONObject practices = jsonObject.optJSONObject("practices");
                    if (practices != null) {
                        // Header rows are built only for unfiltered loads: studentId 0, as the
                        // one-argument overload sends, passes true here.
                        parsePracticePage(studentId <= 0, practices);
                    }
                    JSONArray countData = jsonObject.optJSONArray("countData");
                    if (countData != null) {
                        // Parsed after the practice page so the per-student keys it looks up
                        // already exist.
                        parseDataCount(countData);
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(29);
                        if (triggerNetworkDoneEvent) {
                            EventData eventData = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.practice_load, "");
                            c_2.b().b(eventData);
                        }
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(29);
                    }
                }
            }
        });
    }

    /**
     * Loads the summary and reports code 10. It sends succeed and failed summary_load events, each
     * only when a listener is set.
     */
    public void loadSummary() {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        l.b_2 request = s.e(CONST.url_load_summary);
        request.b.a("token", token);
        request.a("requestSize", 2);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject jsonObject = (JSONObject) response.b;
                    // Order matters: parseClazzList clears and refills courseMap and clazzMap
                    // entries before parseCourseList and parseCountData look them up by id.
                    JSONArray clazzList = jsonObject.optJSONArray("clazzList");
                    if (clazzList != null) {
                        parseClazzList(clazzList);
                    }
                    JSONArray courseList = jsonObject.optJSONArray("courseList");
                    if (courseList != null) {
                        parseCourseList(courseList);
                    }
                    JSONArray practiceList = jsonObject.optJSONArray("practiceList");
                    if (practiceList != null) {
                        // The flat practice list is emptied only when the response carries a
                        // practiceList array; otherwise the previous entries remain.
                        KalleHomeDataRequest.this.practiceList.clear();
                        parsePracticeList(KalleHomeDataRequest.this.practiceList, practiceList);
                    }
                    JSONArray countData = jsonObject.optJSONArray("countData");
                    if (countData != null) {
                        parseCountData(countData);
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(10);
                        EventData eventData = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.summary_load, "");
                        c_2.b().b(eventData);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(10);
                        EventData eventData = new EventData(EventData.EventType.network_done, EventData.EventState.failed, CONST.HttpRequestType.summary_load, "");
                        c_2.b().b(eventData);
                    }
                }
            }
        });
    }

    /**
     * Loads one clazz's detail and reports code 13. The parsed clazz is appended to clazzList, and
     * its placeholder and bundle courses are appended to courseList, without clearing either list
     * first.
     */
    public void open(long clazzId) {
        increaseRequestTimes();
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        l.b_2 request = s.e(CONST.url_clazz_open);
        request.b.a("token", token);
        request.a("clazzId", clazzId);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject jsonObject = (JSONObject) response.b;
                    JSONObject clazz = jsonObject.optJSONObject("clazz");
                    Clazz clazz1 = null;
                    if (clazz != null) {
                        clazz1 = parseClazz(clazz);
                        KalleHomeDataRequest.this.clazzList.add(clazz1);
                    }
                    JSONArray courseList = jsonObject.optJSONArray("courseList");
                    if (courseList != null) {
                        parseCourseList(courseList);
                    }
                    JSONArray studentList = jsonObject.optJSONArray("studentList");
                    if (studentList != null) {
                        // Student rows go into the shared studentList, which setGroup later scans
                        // for selected students.
                        KalleLessonRequest.parseStudentList(KalleHomeDataRequest.this.studentList, studentList);
                    }
                    JSONArray groupList = jsonObject.optJSONArray("groupList");
                    if (groupList != null) {
                        // Replaces groupList, since parseGroupList clears it before adding.
                        parseGroupList(groupList);
                    }
                    JSONArray countData = jsonObject.optJSONArray("countData");
                    if (countData != null) {
                        parseCountData(countData);
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(13);
                        EventData eventData = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.clazz_open, "");
                        c_2.b().b(eventData);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(13);
                    }
                }
            }
        });
    }

    public void setClazzList(List<Clazz> clazzList) {
        this.clazzList = clazzList;
    }

    /**
     * Takes only a LinkedHashMap, so the map keeps the insertion order the parsers rely on.
     */
    public void setClazzMap(LinkedHashMap<Long, Clazz> clazzMap) {
        this.clazzMap = clazzMap;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public void setCourseMap(LinkedHashMap<Long, Course> courseMap) {
        this.courseMap = courseMap;
    }

    /**
     * Creates a group from the currently selected entries of studentList and reports code 14. On
     * success the new group is put first in groupList.
     */
    public void setGroup(long groupId, String content, String startTime, String closeTime) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        // Student ids are sent as strings, one per entry whose isSelected() is true; with none
        // selected an empty list is sent.
        ArrayList<String> studentIdList = new ArrayList<>();
        for (Student student : this.studentList) {
            if (student.isSelected()) {
                studentIdList.add(String.valueOf(student.getStudentId()));
            }
        }
        i.b_2 request = s.j(CONST.url_lesson_group_set);
        request.b.a("token", token);
        // The groupId argument is sent under the "clazzId" field.
        request.a("clazzId", groupId);
        request.j.a("content", content);
        request.j.a("startTime", startTime);
        request.j.a("closeTime", closeTime);
        request.a("studentId", studentIdList);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject jsonObject = (JSONObject) response.b;
                    JSONObject group = jsonObject.optJSONObject("clazzGroup");
                    if (group != null) {
                        ClazzGroup clazzGroup = parseClazzGroup(group);
                        KalleHomeDataRequest.this.groupList.add(0, clazzGroup);
                        // Only the first clazz in clazzList has its group count raised, and only
                        // when the list is not empty.
                        if (!KalleHomeDataRequest.this.clazzList.isEmpty()) {
                            Clazz clazz = KalleHomeDataRequest.this.clazzList.get(0);
                            clazz.setGroups(clazz.getGroups() + 1);
                        }
                    }
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(14);
                        EventData eventData = new EventData(EventData.EventType.network_done, EventData.EventState.succeed, CONST.HttpRequestType.clazz_group_add, "");
                        c_2.b().b(eventData);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(14);
                    }
                }
            }
        });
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

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    /**
     * Uploads a media file and a thumbnail as a multipart body, together with the clazz, course
     * and edition ids and a text note. It reports code 31.
     */
    public void uploadExample(long clazzId, long courseId, long editionId, File media, File thumb, String content ) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {    //没有登录
            return;
        }
        // Each file is wrapped in its own one-element list, which is then added under the
        // "mediaUri" and "thumbUri" fields.
        ArrayList<c.o.a.c_2> mediaUri = new ArrayList<>();
        ArrayList<c.o.a.c_2> thumbUri = new ArrayList<>();
        h mediaBody = new h(media);
        h thumbBody = new h(thumb);
        mediaUri.add(mediaBody);
        thumbUri.add(thumbBody);
        c.o.a.i.b_2 multipartBuilder = c.o.a.i.a();
        multipartBuilder.a("clazzId", clazzId);
        multipartBuilder.a("courseId", courseId);
        multipartBuilder.a("editionId", editionId);
        multipartBuilder.c_4.a("content", content);
        multipartBuilder.a("mediaUri", mediaUri);
        multipartBuilder.a("thumbUri", thumbUri);
        c.o.a.i multipartRequest = multipartBuilder.a();
        i.b_2 request = s.j(CONST.url_example_upload);
        request.b.a("token", token);
        request.k = multipartRequest;
        // Assigns the inherited tag to the request.
        request.h_3 = tag;
        request.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                // Only listener codes are reported here; no EventData is dispatched for uploads.
                if (response.a() && response.b != null) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(31);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(31);
                    }
                }
            }
        });
    }

}
