/*
 * Requests the recent data for the stored token and keeps the parsed classes, substitute classes
 * and skill demos in three public lists. loadRecent sends the token, and its callback passes each
 * JSON array that is present to its parser. Class entries go through parseClazz, which nests
 * courses through parseCourseList and lessons through parseLessonList. Substitute rows are merged
 * by class id, and demos are built directly. Each parser clears its list before filling it, and
 * the response listener is told the outcome with code 8 only after all parsing is done.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.model.Course;
import com.fenrarex.musicroom.model.Lesson;
import com.fenrarex.musicroom.model.SkillDemo;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleRecentRequest extends KalleBase {

    /**
     * Filled in place by each response that carries a clazzList array, so callers holding this
     * list object see the new contents.
     */
    public List<Clazz> clazzList = new ArrayList<>();
    public List<Clazz> substituteList = new ArrayList<>();
    public List<SkillDemo> skillDemoList = new ArrayList<>();
    /**
     * Maps a class id to the Clazz already in substituteList, so that several substitute rows for
     * one class share a single object. It is cleared together with that list.
     */
    public HashMap<Long, Clazz> substituteMap = new LinkedHashMap<>();

    public KalleRecentRequest(Context context) {
        super(context);
    }


    /**
     * Numeric fields that are absent come back as 0, and longitude or latitude as NaN, following
     * the org.json opt methods.
     */
    private Clazz parseClazz(JSONObject item) {
        Clazz clazz = new Clazz();
        clazz.setClazzId(item.optLong("clazzId"));
        clazz.setClazzName(item.optString("clazzName"));
        clazz.setAddress(item.optString("address"));
        clazz.setRoom(item.optString("room"));
        clazz.setLongitude(item.optDouble("longitude"));
        clazz.setLatitude(item.optDouble("latitude"));
        clazz.setStartDate(item.optString("startDate"));
        clazz.setCloseDate(item.optString("closeDate"));
        clazz.setStage(item.optString("stage"));
        clazz.setStudent(item.optInt("student"));
        clazz.setGuidance(item.optInt("guidance"));
        clazz.setPractice(item.optInt("practice"));
        clazz.setGroups(item.optInt("groups"));

        // The address may be written three times, so the last source present wins: campus over
        // school over the item. For example, item "A", school "B" and campus "C" leave "C".
        JSONObject school = item.optJSONObject("school");
        if (school != null) {
            clazz.setSchoolId(school.optLong("companyId"));
            clazz.setSchoolName(school.optString("companyName"));
            clazz.setAddress(school.optString("address"));
        }
        JSONObject campus = item.optJSONObject("campus");
        if (campus != null) {
            clazz.setCampusName(campus.optString("campusName"));
            clazz.setAddress(campus.optString("address"));
        }
        // Courses are parsed after the class id is set, because each Course copies it.
        JSONArray courseList = item.optJSONArray("courseList");
        if (courseList != null) {
            parseCourseList(clazz, courseList);
        }
        return clazz;
    }

    private void parseClazzList(JSONArray list) {
        // Clearing first makes a response replace the previous classes instead of adding to them.
        clazzList.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Clazz clazz = parseClazz(item);
            clazzList.add(clazz);
        }
    }

    /**
     * Appends to the class's existing course list. Here it is only called on a freshly built
     * Clazz, so that list starts out holding only what this call adds.
     */
    private void parseCourseList(Clazz clazz, JSONArray courseList) {
        for (int i = 0; i < courseList.length(); i++) {
            JSONObject item = courseList.optJSONObject(i);
            Course course = new Course();
            course.setClazzId(clazz.getClazzId());
            course.setCourseId(item.optLong("courseId"));
            course.setCourseName(item.optString("courseName"));
            course.setCourseNote(item.optString("courseNote"));
            course.setLevel(item.optInt("level"));
            course.setSemester(item.optInt("semester"));
            course.setBeautyImage(item.optString("beautyImage"));

            JSONObject edition = item.optJSONObject("edition");
            if (edition != null) {
                course.setEditionId(edition.optLong("editionId"));
            }
            JSONObject subject = item.optJSONObject("subject");
            if (subject != null) {
                course.setSubjectId(subject.optLong("subjectId"));
                course.setSubjectName(subject.optString("subjectName"));
                course.setSubjectIcon(subject.optString("subjectIcon"));
            }
            JSONArray lessonList = item.optJSONArray("lessonList");
            if (lessonList != null) {
                parseLessonList(course, lessonList);
            }
            // Courses keep the order of the JSON array.
            clazz.getCourseList().add(course);
        }
    }


    /**
     * Reads the plain lesson fields plus an optional nested topic. Any field that is absent keeps
     * the org.json default.
     */
    private Lesson parseLesson(JSONObject item) {
        Lesson lesson = new Lesson();
        lesson.setLessonId(item.optLong("lessonId"));
        lesson.setLessonNo(item.optInt("lessonNo"));
        lesson.setLessonName(item.optString("lessonName"));
        lesson.setCapture(item.optString("capture"));
        lesson.setLessonTime(item.optString("lessonTime"));
        String lessonState = item.optString("lessonState");
        int practice = item.optInt("practice");
        int guidance = item.optInt("guidance");
        lesson.setPractice(practice);
        lesson.setGuidance(guidance);
        lesson.setLessonState(lessonState);
        lesson.setAttendance(item.optInt("attendance"));

        JSONObject topic = item.optJSONObject("topic");
        if (topic != null) {
            lesson.setTopicId(topic.optLong("topicId"));
            lesson.setTopicName(topic.optString("topicName"));
        }
        return lesson;
    }

    private void parseLessonList(Course course, JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Lesson lesson = parseLesson(item);
            // Lessons are appended in array order to the course's own list.
            course.getLessonList().add(lesson);
        }
    }

    /**
     * Groups substitute rows by class. For rows (class 5, lesson A), (class 5, lesson B) and
     * (class 7, lesson C), substituteList becomes [5, 7], and class 5 holds two courses with one
     * lesson each.
     */
    private void parseSubstituteList(JSONArray list) {
        substituteList.clear();
        substituteMap.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);

            JSONObject clazzItem = item.optJSONObject("clazz");
            if (clazzItem != null) {
                // A row whose clazz has no id is read as id 0, so all such rows fall into one
                // class.
                long clazzId = clazzItem.optLong("clazzId");
                Clazz clazz = substituteMap.get(clazzId);
                // Name, address and room are taken only from the first row for a class. Later rows
                // for that class only add courses.
                if (clazz == null) {
                    clazz = new Clazz();
                    clazz.setClazzId(clazzId);
                    clazz.setClazzName(clazzItem.optString("clazzName"));
                    clazz.setAddress(clazzItem.optString("address"));
                    clazz.setRoom(clazzItem.optString("room"));
                    substituteList.add(clazz);
                    substituteMap.put(clazzId, clazz);
                }

                // The class is kept even when its row has no lesson, leaving it without courses.
                JSONObject lessonItem = item.optJSONObject("lesson");
                if (lessonItem != null) {
                    Lesson lesson = new Lesson();
                    lesson.setLessonId(lessonItem.optLong("lessonId"));
                    lesson.setLessonNo(lessonItem.optInt("lessonNo"));
                    lesson.setLessonName(lessonItem.optString("lessonName"));
                    lesson.setLessonTime(lessonItem.optString("lessonTime"));

                    JSONObject editionItem = lessonItem.optJSONObject("edition");
                    if (editionItem != null) {
                        JSONObject courseItem = editionItem.optJSONObject("course");
                        if (courseItem != null) {
                            // Each row builds its own Course holding its single lesson. Rows with
                            // the same course id are not merged.
                            Course course = new Course();
                            course.setCourseId(courseItem.optLong("courseId"));
                            course.setCourseName(courseItem.optString("courseName"));
                            course.setCourseNote(courseItem.optString("courseNote"));
                            course.getLessonList().add(lesson);
                            clazz.getCourseList().add(course);
                        }
                    }
                }
            }

        }
    }


    private void parseDemoList(JSONArray list) {
        // Clearing first makes the demos mirror only the latest demoList array.
        skillDemoList.clear();
        for (int i = 0; i < list.length(); i++) {
            SkillDemo demo = new SkillDemo();
            JSONObject item = list.optJSONObject(i);
            demo.setDemoId(item.optLong("demoId"));
            demo.setVideoUrl(item.optString("videoUrl"));
            demo.setThumbUrl(item.optString("thumbUrl"));
            demo.setDescription(item.optString("description"));
            skillDemoList.add(demo);
        }
    }


    /**
     * 载入网络 班级 课程列表
     */
    public void loadRecent() {
        // With no stored token the method returns before any request, and the listener gets
        // neither a success nor a failure call.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        l.b_2 builder = s.e(CONST.url_load_recent);
        builder.b.a("token", token);
        builder.a(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> response) {
                // The base callback runs before any parsing.
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONObject data = response.b;
                    // Each array is handled on its own, so a response may refresh only some of the
                    // three lists.
                    JSONArray clazzList = data.optJSONArray("clazzList");
                    if (clazzList != null) {
                        parseClazzList(clazzList);
                    }
                    JSONArray substituteList = data.optJSONArray("substituteList");
                    // An absent array keeps the previous substitutes, while an empty array clears
                    // them, like the class and demo lists.
                    if (substituteList != null) {
                        parseSubstituteList(substituteList);
                    }
                    JSONArray demoList = data.optJSONArray("demoList");
                    if (demoList != null) {
                        parseDemoList(demoList);
                    }
                    // Listeners are notified after parsing, so they can read the getters at once.
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.recent_load;
                        // 8 is the request code reported for recent_load
                        getResponseListener().onHttpSucceed(8);
                    }
                } else {
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.recent_load;
                        getResponseListener().onHttpFailed(8);
                    }
                }
            }
        });
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<Clazz> getClazzList() {
        return clazzList;
    }

    public List<SkillDemo> getSkillDemoList() {
        return skillDemoList;
    }

    public List<Clazz> getSubstituteList() {
        return substituteList;
    }
}
