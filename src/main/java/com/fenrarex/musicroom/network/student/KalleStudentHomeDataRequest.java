/*
 * Loads the student home screen data and keeps it in memory: classes with their courses and time
 * slots, the children, the lessons of each course and a paged list of practice submissions. Each
 * public load method reads the stored token and returns without a request when it is empty.
 * Otherwise it sends a request, and its callback parses the JSON into this object's lists before
 * calling the response listener and posting a StudentEventData on EventBus. The summary must be
 * loaded first, because parseClazzList builds courseList and courseMap and lessons attach only to
 * courses found there, and because loadLessons needs the children that the summary fills. The
 * getters return the live fields, so callers see every later parse.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;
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
import com.fenrarex.musicroom.util.FileUtil;

import fb.h_2;
import fb.i_2;
import fb.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class KalleStudentHomeDataRequest extends KalleBase {
    /**
     * Index into childList, set through setChildPosition and defaulting to 0; loadLessons checks
     * its range and falls back to the first child.
     */
    private int childPosition;
    /**
     * Counts calls to loadLessons and loadSummary; both increment it before the token check, so
     * calls that send nothing are counted too.
     */
    private int requestTimes = 0;

    /**
     * Rebuilt in JSON order by parseClazzList on each summary load that has a clazzList array.
     */
    private List<StudentClazz> clazzList = new ArrayList<>();

    /**
     * Flat list in which each class adds one header entry with clazzData true, followed by one
     * entry per usable edition. Example: class A with two editions and class B with one gives [A
     * header, A1, A2, B header, B1].
     */
    private List<StudentCourse> courseList = new ArrayList<>();

    private List<StudentChild> childList = new ArrayList<>();

    private List<StudentPractice> practiceList = new ArrayList<>();

    /**
     * Practices from all pages fetched so far; its items are cleared only when a fetched page
     * reports itself as the first.
     */
    private Page<StudentPractice> practicePage = new Page<>();

    /**
     * Keyed by courseId. A repeated courseId replaces the earlier map entry while courseList keeps
     * both objects, so later course details and lessons reach only the last one.
     */
    private HashMap<String, StudentCourse> courseMap = new LinkedHashMap<>();

    public KalleStudentHomeDataRequest(Context context) {
        super(context);
    }

    /**
     * Replaces the class's course list with one StudentCourse per detail entry that has both an
     * edition object and a nested course object; entries missing either are skipped. Each course
     * copies the class id, name, address and student count, so the address it gets is the one
     * parseClazz settled on after the school and campus overrides.
     */
    private void parseBundleDetailList(StudentClazz clazz, JSONArray detailList) {
        clazz.getCourseList().clear();

        StudentCourse course = null;
        JSONObject edition = null;
        JSONObject _course = null;
        JSONObject lastLesson = null;

        for (int i = 0; i < detailList.length(); i++) {
            edition = detailList.optJSONObject(i).optJSONObject("edition");
            if (edition == null) {
                continue;
            }

            course = new StudentCourse();

            course.setEditionId(edition.optString("editionId"));
            _course = edition.optJSONObject("course");

            if (_course == null) {
                continue;
            }

            String courseId = _course.optString("courseId");

            course.setLocalId(CONST.getLocalId());
            course.setCourseId(courseId);
            course.setCourseName(_course.optString("courseName"));
            course.setCourseNote(_course.optString("courseNote"));
            course.setClazzId(clazz.getClazzId());
            course.setClazzName(clazz.getClazzName());
            course.setAddress(clazz.getAddress());
            course.setStudent(clazz.getStudent());

            lastLesson = _course.optJSONObject("lastLesson");

            // Each course goes into three places: the class's own list, the flat courseList right
            // after the class header, and courseMap for the lookups made later by parseCourseList
            // and parseLesson.
            clazz.getCourseList().add(course);

            courseList.add(course);
            courseMap.put(course.getCourseId(), course);
        }
    }

    /**
     * Replaces childList with one child per array element, in array order; this order is what
     * childPosition indexes.
     */
    private void parseChildren(JSONArray children) {
        childList.clear();

        StudentChild child = null;

        for (int i = 0; i < children.length(); i++) {
            child = new StudentChild();
            JSONObject _child = children.optJSONObject(i);
            child.setChildId(_child.optString("userId"));
            child.setChildName(_child.optString("realName"));
            child.setChildImage(_child.optString("pictures"));
            childList.add(child);
        }
    }

    /**
     * Builds one class from its JSON. The address is overwritten in turn by the class, the school
     * and the campus value, so the campus wins whenever a campus object exists, even when its
     * address field is absent and optString gives an empty string. Example: class address A,
     * school address B, no campus gives B. Missing numbers read as 0 through optInt and as NaN
     * through optDouble.
     */
    private StudentClazz parseClazz(JSONObject _clazz) {
        StudentClazz clazz = new StudentClazz();
        clazz.setClazzId(_clazz.optString("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(_clazz.optString("clazzName"));
        clazz.setAddress(_clazz.optString("address"));
        clazz.setRoom(_clazz.optString("room"));
        clazz.setLongitude(_clazz.optDouble("longitude"));
        clazz.setLatitude(_clazz.optDouble("latitude"));
        clazz.setStartDate(_clazz.optString("startDate"));
        clazz.setCloseDate(_clazz.optString("closeDate"));
        clazz.setStage(_clazz.optString("stage"));
        clazz.setStudent(_clazz.optInt("student"));
        clazz.setGuidance(_clazz.optInt("guidance"));
        clazz.setPractice(_clazz.optInt("practice"));
        clazz.setGroups(_clazz.optInt("groups"));

        JSONObject company = _clazz.optJSONObject("school");
        if (company != null) {
            clazz.setSchoolId(company.optString("companyId"));
            clazz.setSchoolName(company.optString("companyName"));
            clazz.setAddress(company.optString("address"));
        }

        JSONObject campus = _clazz.optJSONObject("campus");
        if (campus != null) {
            clazz.setCampusName(campus.optString("campusName"));
            clazz.setAddress(campus.optString("address"));
        }

        // The header entry is added to courseList before the detail courses so that it comes first
        // for its class. It has no courseId and is never put into courseMap, so no lesson lookup
        // can reach it.
        StudentCourse clazzCourse = new StudentCourse();
        clazzCourse.setClazzId(clazz.getClazzId());
        clazzCourse.setClazzName(clazz.getClazzName());
        clazzCourse.setCampusName(clazz.getCampusName());
        clazzCourse.setAddress(clazz.getAddress());
        clazzCourse.setRoom(clazz.getRoom());
        clazzCourse.setClazzData(true);

        courseList.add(clazzCourse);

        // Parsed after the header so the class's courses follow it in courseList.
        JSONArray detailList = _clazz.optJSONArray("detailList");
        if (detailList != null) {
            parseBundleDetailList(clazz, detailList);
        }

        JSONArray timeList = _clazz.optJSONArray("timeList");
        if (timeList != null) {
            parseTimeList(clazz, timeList);
        }

        return clazz;
    }

    /**
     * All three collections are cleared together because parseClazz and parseBundleDetailList
     * append to all of them; without this a reload would repeat every entry. When a summary lacks
     * clazzList this method is not called and the old data stays.
     */
    private void parseClazzList(JSONArray clazzList) {
        this.clazzList.clear();
        this.courseMap.clear();
        this.courseList.clear();

        StudentClazz clazz = null;
        for (int i = 0; i < clazzList.length(); i++) {
            JSONObject _clazz = clazzList.optJSONObject(i);
            clazz = parseClazz(_clazz);

            this.clazzList.add(clazz);
        }
    }

    /**
     * Appends lessons to the course and adds each lesson's practice and guidance counts to the
     * course totals, without clearing either first. Example: totals 0 and lessons with practice 2
     * and 3 leave the course practice at 5.
     */
    private void parseCourseLesson(StudentCourse course, JSONArray lessonList) {
        StudentLesson lesson = null;
        JSONObject topic = null;

        for (int i = 0; i < lessonList.length(); i++) {
            JSONObject _lesson = lessonList.optJSONObject(i);

            lesson = new StudentLesson();
            String lessonId = _lesson.optString("lessonId");

            lesson.setLocalId(CONST.getLocalId());
            lesson.setLessonId(lessonId);
            lesson.setLessonNo(_lesson.optInt("lessonNo"));
            lesson.setLessonName(_lesson.optString("lessonName"));
            lesson.setReviewTips(_lesson.optString("reviewTips"));
            lesson.setPracticeTips(_lesson.optString("practiceTips"));

            String lessonState = _lesson.optString("lessonState");
            int practice = _lesson.optInt("practice");
            int guidance = _lesson.optInt("guidance");

            lesson.setPractice(practice);
            lesson.setGuidance(guidance);
            lesson.setLessonState(lessonState);
            lesson.setAttendance(_lesson.optInt("attendance"));

            course.setPractice(course.getPractice() + practice);
            course.setGuidance(course.getGuidance() + guidance);

            topic = _lesson.optJSONObject("topic");

            if (topic != null) {
                lesson.setTopicId(topic.optString("topicId"));
                lesson.setTopicName(topic.optString("topicName"));
            }

            course.getLessonList().add(lesson);
        }
    }

    /**
     * Adds level, semester, image, subject and lessons to courses already in courseMap, matched by
     * courseId; entries with no match are skipped. This only works after parseClazzList has filled
     * the map in the same summary.
     */
    private void parseCourseList(JSONArray courseList) {
        StudentCourse course = null;

        for (int i = 0; i < courseList.length(); i++) {
            JSONObject _course = courseList.optJSONObject(i);
            String courseId = _course.optString("courseId");
            course = courseMap.get(courseId);

            if (course == null) {
                continue;
            }

            course.setLevel(_course.optInt("level"));
            course.setSemester(_course.optInt("semester"));
            course.setBeautyImage(_course.optString("beautyImage"));

            JSONObject subject = _course.optJSONObject("subject");

            if (subject != null) {
                course.setSubjectId(subject.optString("subjectId"));
                course.setSubjectName(subject.optString("subjectName"));
                course.setSubjectIcon(subject.optString("subjectIcon"));
            }

            JSONArray lessonList = _course.optJSONArray("lessonList");
            if (lessonList != null) {
                parseCourseLesson(course, lessonList);
            }
        }
    }

    /**
     * Builds the class's course list from a flat course array and registers each course in
     * courseMap, but unlike parseBundleDetailList it adds nothing to courseList.
     */
    private void parseCourseList(StudentClazz clazz, JSONArray courseList) {
        clazz.getCourseList().clear();

        StudentCourse clazzCourse = null;
        JSONObject _course = null;
        JSONObject lastLesson = null;

        for (int i = 0; i < courseList.length(); i++) {
            _course = courseList.optJSONObject(i);

            clazzCourse = new StudentCourse();

            String courseId = _course.optString("courseId");

            clazzCourse.setLocalId(CONST.getLocalId());
            clazzCourse.setCourseId(courseId);
            clazzCourse.setCourseName(_course.optString("courseName"));
            clazzCourse.setCourseNote(_course.optString("courseNote"));
            clazzCourse.setClazzId(clazz.getClazzId());
            clazzCourse.setClazzName(clazz.getClazzName());
            clazzCourse.setAddress(clazz.getAddress());
            clazzCourse.setStudent(clazz.getStudent());

            lastLesson = _course.optJSONObject("lastLesson");

            clazz.getCourseList().add(clazzCourse);
            courseMap.put(clazzCourse.getCourseId(), clazzCourse);
        }
    }

    /**
     * Builds one lesson and attaches it to the course in courseMap whose id matches
     * edition.course.courseId, adding the lesson's practice and guidance to that course's totals.
     * A lesson with no edition, no nested course or an unknown courseId is built and then dropped.
     * The capture path is passed through FileUtil.changeFileExtension with
     * CONST.WebpImageExtension.
     */
    private void parseLesson(JSONObject _lesson) {
        StudentLesson lesson = new StudentLesson();

        String lessonId = _lesson.optString("lessonId");

        lesson.setLocalId(CONST.getLocalId());
        lesson.setLessonId(lessonId);
        lesson.setLessonNo(_lesson.optInt("lessonNo"));
        lesson.setLessonName(_lesson.optString("lessonName"));

        String captureUri = FileUtil.changeFileExtension(_lesson.optString("capture"), CONST.WebpImageExtension);
        lesson.setCapture(captureUri);

        String lessonState = _lesson.optString("lessonState");
        int practice = _lesson.optInt("practice");
        int guidance = _lesson.optInt("guidance");

        lesson.setReviewTips(_lesson.optString("reviewTips"));
        lesson.setPracticeTips(_lesson.optString("practiceTips"));
        lesson.setPractice(practice);
        lesson.setGuidance(guidance);
        lesson.setLessonState(lessonState);
        lesson.setAttendance(_lesson.optInt("attendance"));

        JSONObject edition = _lesson.optJSONObject("edition");

        if (edition != null) {
            JSONObject course = edition.optJSONObject("course");
            if (course != null) {
                String courseId = course.optString("courseId");
                StudentCourse studentCourse = courseMap.get(courseId);
                if (studentCourse != null) {
                    studentCourse.getLessonList().add(lesson);

                    studentCourse.setPractice(studentCourse.getPractice() + practice);
                    studentCourse.setGuidance(studentCourse.getGuidance() + guidance);
                }
            }
        }

        // Setting the topic after the lesson was added still shows in the course, because the
        // course holds this same lesson object.
        JSONObject topic = _lesson.optJSONObject("topic");
        if (topic != null) {
            lesson.setTopicId(topic.optString("topicId"));
            lesson.setTopicName(topic.optString("topicName"));
        }
    }

    /**
     * Rebuilds the lessons of every course from one flat lesson array, with parseLesson picking
     * the course for each lesson.
     */
    private void parseLessonList(JSONArray lessonList) {
        // Every course's lesson list is emptied first, so each load fully replaces the lessons
        // instead of appending to old ones. The practice and guidance totals are reset as well.
        for (int i = 0; i < courseList.size(); i++) {
            StudentCourse course = courseList.get(i);
            course.getLessonList().clear();
            course.setPractice(0);
            course.setGuidance(0);
        }

        // Runs only after the reset above, so the totals that parseLesson adds up start from zero.
        for (int i = 0; i < lessonList.length(); i++) {
            JSONObject _lesson = lessonList.optJSONObject(i);
            parseLesson(_lesson);
        }
    }

    /**
     * Appends to the list it is given and never clears it; parsePracticePage passes the page's
     * data list so that later pages add to earlier ones.
     */
    private void parsePracticeList(List<StudentPractice> practiceList, JSONArray _practiceList) {
        StudentPractice practice = null;

        for (int i = 0; i < _practiceList.length(); i++) {
            practice = new StudentPractice();

            JSONObject _practice = _practiceList.optJSONObject(i);
            String practiceId = _practice.optString("practiceId");
            String submitTime = _practice.optString("submitTime");
            String submitNote = _practice.optString("submitNote");
            String guideNote = _practice.optString("guideNote");
            String guideTime = _practice.optString("guideTime");
            String recommendTime = _practice.optString("recommendTime");
            boolean guideRow = _practice.optBoolean("guideRow");
            boolean guided = _practice.optBoolean("guided");

            practice.setPracticeId(practiceId);
            practice.setSubmitTime(submitTime);
            practice.setSubmitNote(submitNote);
            practice.setGuideNote(guideNote);
            practice.setGuideTime(guideTime);
            practice.setRecommendTime(recommendTime);
            practice.setGuideRow(guideRow);
            practice.setGuided(guided);

            // "filepath" holds "videoUrl,thumbUrl"
            String filepath = _practice.optString("filepath");
            // Both parts are needed: a value without a comma leaves the video and thumbnail URLs
            // unset, and any parts after the second are ignored. Example: "a.mp4, b.jpg" gives
            // video "a.mp4" and thumbnail "b.jpg" after trimming.
            if (!TextUtils.isEmpty(filepath)) {
                String[] filePaths = filepath.split(",");
                if (filePaths.length > 1) {
                    String videoUrl = filePaths[0].trim();
                    String thumbUrl = filePaths[1].trim();

                    practice.setVideoUrl(videoUrl);
                    practice.setThumbUrl(thumbUrl);
                }
            }

            // Each nested object is optional, and its fields are set only when the object is
            // present.
            JSONObject _performer = _practice.optJSONObject("performer");
            if (_performer != null) {
                practice.setStudentId(_performer.optString("userId"));
                practice.setStudentName(_performer.optString("realName"));
                practice.setStudentImage(_performer.optString("pictures"));
            }

            JSONObject _teacher = _practice.optJSONObject("teacher");
            if (_teacher != null) {
                practice.setTeacherId(_teacher.optString("userId"));
                practice.setTeacherName(_teacher.optString("realName"));
            }

            JSONObject _clazz = _practice.optJSONObject("clazz");
            if (_clazz != null) {
                practice.setClazzId(_clazz.optString("clazzId"));
                practice.setClazzName(_clazz.optString("clazzName"));
            }

            JSONObject _course = _practice.optJSONObject("course");
            if (_course != null) {
                practice.setCourseId(_course.optString("courseId"));
                practice.setCourseName(_course.optString("courseName"));
            }

            JSONObject _edition = _practice.optJSONObject("edition");
            if (_edition != null) {
                practice.setEditionId(_edition.optString("editionId"));
                practice.setEditionName(_edition.optString("editionName"));
            }

            JSONObject _lesson = _practice.optJSONObject("lesson");
            if (_lesson != null) {
                practice.setLessonId(_lesson.optString("lessonId"));
                practice.setLessonName(_lesson.optString("lessonName"));
            }

            practiceList.add(practice);
        }
    }

    /**
     * Copies the paging fields, with the server's totalElements stored as totalRows, then adds the
     * page's items. Example: a first page of 10 followed by page 2 of 10 leaves 20 items.
     */
    private void parsePracticePage(JSONObject _practices) {
        practicePage.setPageIndex(_practices.optInt("pageIndex"));
        practicePage.setPageSize(_practices.optInt("pageSize"));
        practicePage.setTotalPages(_practices.optInt("totalPages"));
        practicePage.setTotalRows(_practices.optInt("totalElements"));
        practicePage.setFirst(_practices.optBoolean("first"));
        practicePage.setLast(_practices.optBoolean("last"));

        // Clearing happens before the content is parsed, so a page marked first replaces the old
        // items instead of adding to them.
        if (practicePage.isFirst()) {
            practicePage.getDataList().clear();
        }
        JSONArray _practiceList = _practices.optJSONArray("content");
        if (_practiceList != null) {
            parsePracticeList(practicePage.getDataList(), _practiceList);
        }
    }

    /**
     * Replaces the class's time slots; missing numeric ids read as 0 through optLong.
     */
    private void parseTimeList(StudentClazz clazz, JSONArray timeList) {
        clazz.getTimeList().clear();
        for (int i = 0; i < timeList.length(); i++) {
            JSONObject _time = timeList.optJSONObject(i);

            StudentClazzTime time = new StudentClazzTime();

            time.setTimeId(_time.optLong("timeId"));
            String type_name = _time.optString("timeType");
            // timeType must equal a constant name of CONST.ClazzTimeType exactly, including case.
            // Enum.valueOf throws IllegalArgumentException for any other text, including an empty
            // string, and such an entry is skipped.
            try {
                time.setTimeType(CONST.ClazzTimeType.valueOf(type_name));
            } catch (IllegalArgumentException e) {
                continue;
            }
            time.setForenoon(_time.optString("forenoon"));
            time.setAfternoon(_time.optString("afternoon"));
            time.setEvening(_time.optString("evening"));

            clazz.getTimeList().add(time);
        }
    }

    /**
     * The position must be a valid index into the practice page's data list, otherwise get throws
     * before any request is sent. The practiceId of that item is sent with the token.
     */
    public void deletePractice(int position) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The practice is read before the request and removed by reference in the callback, so
        // later changes to the list while the delete is in flight do not shift it.
        StudentPractice practice = practicePage.getDataList().get(position);

        l_2.a_2 builder = k_2.b(CONST.url_student_practice_delete);
        builder.b.b("token", token);
        String practiceId = practice.getPracticeId();
        builder.h.a("practiceId", practiceId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // Removing the item, calling the listener and posting the event all happen only
                // when a response listener is set; the failure branch calls onHttpFailed and posts
                // no event.
                if (response.a()) {
                    if (getResponseListener() != null) {
                        practicePage.getDataList().remove(practice);
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_delete.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.succeed,
                                CONST.HttpRequestType.practice_delete,
                                "");

                        EventBus.getDefault().post(event);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_delete.ordinal());
                    }
                }
            }
        });
    }

    public int getChildPosition() {
        return childPosition;
    }

    /**
     * Returns the live list, which parseChildren empties and refills in place.
     */
    public List<StudentChild> getChildren() {
        return childList;
    }

    public List<StudentClazz> getClazzList() {
        return clazzList;
    }

    /**
     * Includes the per-class header entries marked with clazzData true, alongside the real
     * courses.
     */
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
        this.requestTimes++;
    }

    /**
     * Requests the lessons of one child and sends that child's id. It needs a token and at least
     * one child from an earlier summary load; otherwise it returns after only incrementing
     * requestTimes.
     */
    public void loadLessons() {
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (childList.isEmpty()) {
            return;
        }

        // falls back to the first child when the selected position is out of range
        String childId = childList.get(0).getChildId();
        // Example: with three children, position 1 selects the second child, while position 5 or
        // -1 keeps the first child's id.
        if (childPosition >= 0 && childPosition < childList.size()) {
            childId = childList.get(childPosition).getChildId();
        }

        l_2.a_2 builder = k_2.b(CONST.url_student_lesson_load);
        builder.b.b("token", token);
        builder.h.a("childId", childId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // The lessons are parsed whether or not a listener is set, and before it is
                // called, so the listener reads the updated courses. A response without lessonList
                // leaves every course's lessons unchanged.
                if (response.a()
                        && response.b != null) {
                    JSONArray lessonList = response.b.optJSONArray("lessonList");
                    if (lessonList != null) {
                        parseLessonList(lessonList);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_load.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.succeed,
                                CONST.HttpRequestType.lesson_load,
                                "");

                        EventBus.getDefault().post(event);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_load.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.failed,
                                CONST.HttpRequestType.lesson_load,
                                "");

                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * Requests one page of practices for MusicApp.selectedChildId, not for the child at
     * childPosition. With isFirst true page 1 is requested; otherwise the next page after the
     * stored index is requested unless the stored page is the last, in which case the index stays
     * 1. Example: stored page 2, not last, requests page 3.
     */
    public void loadPractices(boolean isFirst) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        int pageIndex = 1;
        String childId = MusicApp.selectedChildId;

        if (!isFirst) {
            if (!practicePage.isLast()) {
                pageIndex = practicePage.getPageIndex() + 1;
            }
        }

        l_2.a_2 builder = k_2.b(CONST.url_student_practice_load);
        builder.b.b("token", token);
        builder.a("pageIndex", pageIndex);
        builder.h.a("childId", childId);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // On the failure branch only onHttpFailed is called; unlike the lesson and summary
                // loads, no failed event is posted.
                if (response.a()
                        && response.b != null) {
                    JSONObject practices = response.b.optJSONObject("practices");
                    if (practices != null) {
                        parsePracticePage(practices);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_load.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.succeed,
                                CONST.HttpRequestType.practice_load,
                                "");

                        EventBus.getDefault().post(event);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_load.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Loads the whole summary of classes, courses and children; it increments requestTimes even
     * when the missing token ends the call.
     */
    public void loadSummary() {
        increaseRequestTimes();

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 builder = k_2.b(CONST.url_student_summary_load);
        builder.b.b("token", token);
        builder.c(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a()
                        && response.b != null) {
                    JSONObject summary = response.b;

                    // Any missing array skips its parse and keeps the data from the previous load.
                    JSONArray clazzList = summary.optJSONArray("clazzList");
                    if (clazzList != null) {
                        parseClazzList(clazzList);
                    }

                    // Must follow clazzList, because parseCourseList only fills in courses that
                    // parseClazzList already placed in courseMap.
                    JSONArray courseList = summary.optJSONArray("courseList");
                    if (courseList != null) {
                        parseCourseList(courseList);
                    }

                    JSONArray children = summary.optJSONArray("children");
                    if (children != null) {
                        parseChildren(children);
                    }

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.summary_load.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.succeed,
                                CONST.HttpRequestType.summary_load,
                                "");

                        EventBus.getDefault().post(event);
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.summary_load.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.failed,
                                CONST.HttpRequestType.summary_load,
                                "");

                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * No range check happens here; loadLessons handles an out-of-range position by using the first
     * child.
     */
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    /**
     * Uploads a practice for the given child, class, course and lesson, sending the four ids
     * together with the media file under mediaUri and the thumbnail under thumbUri. On the success
     * branch the response JSON is passed to the listener's two-argument onHttpSucceed.
     */
    public void uploadPractice(long childId, long clazzId, long courseId, long lessonId, File mediaFile, File thumbFile) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        ArrayList<fb.c_2> mediaBinaryList = new ArrayList<>();
        ArrayList<fb.c_2> thumbBinaryList = new ArrayList<>();

        h_2 mediaBinary = new h_2(mediaFile);
        h_2 thumbBinary = new h_2(thumbFile);

        mediaBinaryList.add(mediaBinary);
        thumbBinaryList.add(thumbBinary);

        i_2.a_2 bodyBuilder = i_2.a();
        bodyBuilder.c("childId", childId);
        bodyBuilder.c("clazzId", clazzId);
        bodyBuilder.c("courseId", courseId);
        bodyBuilder.c("lessonId", lessonId);
        bodyBuilder.a("mediaUri", mediaBinaryList);
        bodyBuilder.a("thumbUri", thumbBinaryList);
        i_2 requestBody = bodyBuilder.b();

        mb.i_2.a_2 builder = k_2.d(CONST.url_student_practice_upload);
        builder.b.b("token", token);
        builder.j = requestBody;
        builder.g = tag;
        builder.d(new SimpleCallback<JSONObject>(getContext()) {

            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                if (response.a()
                        && response.b != null) {
                    JSONObject responseData = response.b;

                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_upload.ordinal(), responseData);
                    }

                    // The success event is posted outside the listener check, so it is sent even
                    // with no listener, while the failed event below is sent only when a listener
                    // is set.
                    StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                            StudentEventData.EventState.succeed,
                            CONST.HttpRequestType.practice_upload,
                            "");

                    EventBus.getDefault().post(event);
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_upload.ordinal());

                        StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                                StudentEventData.EventState.failed,
                                CONST.HttpRequestType.practice_upload,
                                "");

                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }
}
