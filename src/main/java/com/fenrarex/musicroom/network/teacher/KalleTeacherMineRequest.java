/*
 * Loads three paged lists for the teacher whose token is stored: guided practices, lecture logs
 * and sign-in records, each kept in its own Page that callers read through the getters. A load
 * method reads the token, works out the next page number from its Page and sends a GET request.
 * The callback hands one nested object of the reply to the matching page parser, then reports
 * success or failure to the response listener by request type ordinal. A page parser copies the
 * paging fields, clears the list on a first-page reply and appends one model object per array
 * element.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.Page;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLecture;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSigned;

import fb.RequestFactory;

import java.util.List;

import mb.Request;
import mb.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One Page is kept per list so that successive loads add rows across pages; the three Page objects
 * are created once and never reassigned, so references handed out by the getters keep seeing later
 * updates.
 */
public class KalleTeacherMineRequest extends KalleBase {

    private final Page<TeacherPractice> practicePage;
    private final Page<TeacherLecture> lecturePage;
    private final Page<TeacherSigned> signedPage;

    public KalleTeacherMineRequest(Context context) {
        super(context);
        practicePage = new Page<>();
        lecturePage = new Page<>();
        signedPage = new Page<>();
    }

    /**
     * Appends one TeacherLecture per array element to the given list. A missing string key comes
     * back from optString as an empty string, and the nested clazz and lesson objects may be
     * absent.
     */
    private void parseLectureList(List<TeacherLecture> datalist, JSONArray data) {

        int i;

        for (i = 0; i < data.length(); i++) {
            // content
            JSONObject content = data.optJSONObject(i);

            TeacherLecture lecture = new TeacherLecture();
            lecture.setLogId(content.optString("logId"));
            lecture.setStartTime(content.optString("startTime"));
            lecture.setCloseTime(content.optString("closeTime"));

            // clazz
            JSONObject clazz = content.optJSONObject("clazz");
            if (clazz != null) {
                lecture.setClazzId(clazz.optString("clazzId"));
                lecture.setClazzName(clazz.optString("clazzName"));
            }

            // lesson
            JSONObject lesson = content.optJSONObject("lesson");
            // Edition is read only inside lesson, and course only inside edition, so a reply
            // without lesson leaves all six lesson, edition and course fields unset.
            if (lesson != null) {
                lecture.setLessonId(lesson.optString("lessonId"));
                lecture.setLessonName(lesson.optString("lessonName"));

                // edition
                JSONObject edition = lesson.optJSONObject("edition");
                if (edition != null) {
                    lecture.setEditionId(edition.optString("editionId"));
                    lecture.setEditionName(edition.optString("editionName"));

                    // course
                    JSONObject course = edition.optJSONObject("course");
                    if (course != null) {
                        lecture.setCourseId(course.optString("courseId"));
                        lecture.setCourseName(course.optString("courseName"));
                    }
                }
            }

            datalist.add(lecture);
        }
    }

    /**
     * The reply's pageIndex counts from 0, so one is added before storing: a reply with pageIndex
     * 0 is kept as 1, and the next non-refresh load then asks for 2.
     */
    private void parseLessonLogPage(JSONObject response) {
        // 当前页码，首页为0
        lecturePage.setPageIndex(response.optInt("pageIndex") + 1);
        // 每页条数
        lecturePage.setPageSize(response.optInt("pageSize"));
        // 总页数
        lecturePage.setTotalPages(response.optInt("totalPages"));
        // 总条数
        lecturePage.setTotalRows(response.optInt("totalElements"));

        // 是否为第一页，当前页码为1时，此值为true
        lecturePage.setFirst(response.optBoolean("first"));
        // 是否为最后一页，当前页码等于总页数时，此值为true
        lecturePage.setLast(response.optBoolean("last"));

        // 如果是第一页，则清空数据源
        if (lecturePage.isFirst()) {
            // Clearing happens before parsing, so a reply with first true replaces earlier rows
            // while any other page is appended; loading pages 1 and 2 and then refreshing leaves
            // only the rows of the new first page.
            lecturePage.getDataList().clear();
        }

        // A reply without a content array leaves the list as it is, or empty if it was just
        // cleared.
        JSONArray data = response.optJSONArray("content");
        if (data != null)
            parseLectureList(lecturePage.getDataList(), data);
    }

    /**
     * Builds one TeacherPractice per element. Student name and lesson name are first taken from
     * the flat performerName and lessonName keys, then overwritten by the nested performer and
     * lesson objects when those are present.
     */
    private void parsePracticeList(List<TeacherPractice> datalist, JSONArray data) {

        for (int i = 0; i < data.length(); i++) {
            // content
            JSONObject content = data.optJSONObject(i);

            TeacherPractice practice = new TeacherPractice();
            practice.setPracticeId(content.optString("practiceId"));
            practice.setSubmitTime(content.optString("submitTime"));
            practice.setSubmitNote(content.optString("submitNote"));
            practice.setGuideNote(content.optString("guideNote"));
            practice.setGuideTime(content.optString("guideTime"));
            practice.setRecommendTime(content.optString("recommendTime"));
            // optBoolean gives false when guideRow or guided is missing.
            practice.setGuideRow(content.optBoolean("guideRow"));
            practice.setGuided(content.optBoolean("guided"));
            practice.setStudentName(content.optString("performerName"));
            practice.setLessonName(content.optString("lessonName"));

            // filepath
            final String filepath = content.optString("filepath");
            // filepath holds a video address and a thumbnail address separated by a comma. For
            // "v.mp4, t.jpg" the split gives two parts, trimmed to "v.mp4" and "t.jpg". A value
            // with only one part sets neither field, and parts after the second are ignored.
            if (!TextUtils.isEmpty(filepath)) {
                final String[] array = filepath.split(",");
                if (array.length > 1) {
                    practice.setVideoUrl(array[0].trim());
                    practice.setThumbUrl(array[1].trim());
                }
            }

            // performer
            JSONObject performer = content.optJSONObject("performer");
            if (performer != null) {
                practice.setStudentId(performer.optString("userId"));
                practice.setStudentName(performer.optString("realName"));
                practice.setStudentImage(performer.optString("pictures"));
            }

            // teacher
            JSONObject teacher = content.optJSONObject("teacher");
            if (teacher != null) {
                practice.setTeacherId(teacher.optString("userId"));
                practice.setTeacherName(teacher.optString("realName"));
            }

            // clazz
            JSONObject clazz = content.optJSONObject("clazz");
            if (clazz != null) {
                practice.setClazzId(clazz.optString("clazzId"));
                practice.setClazzName(clazz.optString("clazzName"));
            }

            // course
            JSONObject course = content.optJSONObject("course");
            if (course != null) {
                practice.setCourseId(course.optString("courseId"));
                practice.setCourseName(course.optString("courseName"));
            }

            // edition
            JSONObject edition = content.optJSONObject("edition");
            if (edition != null) {
                practice.setEditionId(edition.optString("editionId"));
                practice.setEditionName(edition.optString("editionName"));
            }

            // lesson
            JSONObject lesson = content.optJSONObject("lesson");
            if (lesson != null) {
                practice.setLessonId(lesson.optString("lessonId"));
                practice.setLessonName(lesson.optString("lessonName"));
            }

            datalist.add(practice);
        }
    }

    /**
     * Same paging steps as parseLessonLogPage, applied to practicePage and the practice list
     * parser.
     */
    private void parsePracticePage(JSONObject response) {
        // 当前页码，首页为0
        practicePage.setPageIndex(response.optInt("pageIndex") + 1);
        // 每页条数
        practicePage.setPageSize(response.optInt("pageSize"));
        // 总页数
        practicePage.setTotalPages(response.optInt("totalPages"));
        // 总条数
        practicePage.setTotalRows(response.optInt("totalElements"));

        // 是否为第一页，当前页码为1时，此值为true
        practicePage.setFirst(response.optBoolean("first"));
        // 是否为最后一页，当前页码等于总页数时，此值为true
        practicePage.setLast(response.optBoolean("last"));

        // 如果是第一页，则清空数据源
        if (practicePage.isFirst()) {
            practicePage.getDataList().clear();
        }

        JSONArray data = response.optJSONArray("content");
        if (data != null)
            parsePracticeList(practicePage.getDataList(), data);
    }

    /**
     * Builds one TeacherSigned per element. Missing coordinates or distance become NaN through
     * optDouble, and only the campus name is taken from the nested campus object.
     */
    private void parseSignedList(List<TeacherSigned> datalist, JSONArray data) {

        for (int i = 0; i < data.length(); i++) {
            // content
            JSONObject content = data.optJSONObject(i);

            TeacherSigned signed = new TeacherSigned();
            signed.setSignedId(content.optString("signedId"));
            signed.setSignedTime(content.optString("signedTime"));
            signed.setLongitude(content.optDouble("longitude"));
            signed.setLatitude(content.optDouble("latitude"));
            signed.setDistance(content.optDouble("distance"));
            signed.setAddress(content.optString("address"));

            // campus
            JSONObject campus = content.optJSONObject("campus");
            if (campus != null) {
                signed.setCampus(campus.optString("campusName"));
            }

            datalist.add(signed);
        }
    }

    /**
     * Same paging steps as parseLessonLogPage, applied to signedPage and the sign-in list parser.
     */
    private void parseSignedPage(JSONObject response) {
        // 当前页码，首页为0
        signedPage.setPageIndex(response.optInt("pageIndex") + 1);
        // 每页条数
        signedPage.setPageSize(response.optInt("pageSize"));
        // 总页数
        signedPage.setTotalPages(response.optInt("totalPages"));
        // 总条数
        signedPage.setTotalRows(response.optInt("totalElements"));

        // 是否为第一页，当前页码为1时，此值为true
        signedPage.setFirst(response.optBoolean("first"));
        // 是否为最后一页，当前页码等于总页数时，此值为true
        signedPage.setLast(response.optBoolean("last"));

        // 如果是第一页，则清空数据源
        if (signedPage.isFirst()) {
            signedPage.getDataList().clear();
        }

        JSONArray data = response.optJSONArray("content");
        if (data != null)
            parseSignedList(signedPage.getDataList(), data);
    }

    /**
     * Requests the next page of guided practices, or page 1 when refresh is true or the last page
     * was reached. With no stored token it returns without calling the listener, so the caller
     * gets neither a success nor a failure event.
     */
    public void loadGuide(boolean refresh) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        Request.Builder request;

        // 刷新或已到最后一页时从第1页开始，否则请求下一页
        int nextPage = !refresh && !practicePage.isLast() ? 1 + practicePage.getPageIndex() : 1;

        // 获取指导数据列表
        request = RequestFactory.get(CONST.url_teacher_load_my_guide);
        request.headers.add("token", token);
        // nextPage comes from the last parsed reply. After a reply with pageIndex 2 (stored as 3)
        // and last false, a non-refresh call sends 4; once last is true, it sends 1 again.
        request.param("pageIndex", nextPage);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                // Success needs both a succeeded response and a non-null body. A reply without a
                // practices object still fires onHttpSucceed and leaves practicePage unchanged.
                if (response.isSucceed() && response.data != null) {
                    // practices
                    JSONObject jsonObject = response.data.optJSONObject("practices");
                    if (jsonObject != null)
                        parsePracticePage(jsonObject);

                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_load.ordinal());

                } else {
                    // On failure practicePage is not touched, so rows loaded earlier stay in
                    // place.
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_load.ordinal());
                }

            }
        });

    }

    /**
     * Same flow as loadGuide for lecture logs, parsed from the lessonLog object and reported as
     * my_lecture.
     */
    public void loadLecture(boolean refresh) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        Request.Builder request;

        // 刷新或已到最后一页时从第1页开始，否则请求下一页
        int nextPage = !refresh && !lecturePage.isLast() ? 1 + lecturePage.getPageIndex() : 1;

        // 获取授课记录列表
        request = RequestFactory.get(CONST.url_teacher_load_my_lecture);
        request.headers.add("token", token);
        request.param("pageIndex", nextPage);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                if (response.isSucceed() && response.data != null) {
                    // lessonLog
                    JSONObject jsonObject = response.data.optJSONObject("lessonLog");
                    if (jsonObject != null)
                        parseLessonLogPage(jsonObject);

                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.my_lecture.ordinal());

                } else {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.my_lecture.ordinal());
                }

            }
        });

    }

    /**
     * Same flow as loadGuide for sign-in records, parsed from the userSigned object and reported
     * as my_signed.
     */
    public void loadSigned(boolean refresh) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        Request.Builder request;

        // 刷新或已到最后一页时从第1页开始，否则请求下一页
        int nextPage = !refresh && !signedPage.isLast() ? 1 + signedPage.getPageIndex() : 1;

        // 获取签到记录列表
        request = RequestFactory.get(CONST.url_teacher_load_my_signed);
        request.headers.add("token", token);
        request.param("pageIndex", nextPage);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                if (response.isSucceed() && response.data != null) {
                    // userSigned
                    JSONObject jsonObject = response.data.optJSONObject("userSigned");
                    if (jsonObject != null)
                        parseSignedPage(jsonObject);

                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.my_signed.ordinal());

                } else {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.my_signed.ordinal());
                }

            }
        });

    }

    /**
     * These getters return the live Page objects, which the callbacks change in place, so their
     * contents are current after the listener's success event.
     */
    public Page<TeacherLecture> getLecturePage() {
        return lecturePage;
    }

    public Page<TeacherPractice> getPracticePage() {
        return practicePage;
    }

    public Page<TeacherSigned> getSignedPage() {
        return signedPage;
    }
}
