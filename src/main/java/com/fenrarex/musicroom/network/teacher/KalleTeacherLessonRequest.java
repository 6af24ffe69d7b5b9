/*
 * Sends the teacher-side requests for one lesson session and keeps what their responses return.
 * open() loads the lesson with its slides and the class's students, startPrepare() stores the log
 * id from "lessonLog", and startPlay() stores the detail id from "logDetail". Later calls such as
 * closePrepare, stopPlay, sendNote and call read those stored ids and send nothing while they are
 * empty. Every request first reads the saved token and returns silently when it is empty, and each
 * response callback reports success or failure to the response listener with the ordinal of its
 * CONST.HttpRequestType. The stored ids and lists are filled in asynchronously, inside those
 * callbacks.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenrarex.musicroom.model.AudioInfo;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLessonSlide;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.FileUtil;

import fb.k_2;

import java.util.ArrayList;
import java.util.List;

import mb.i_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends KalleBase for the context, the tag and the response listener the requests use; one
 * instance holds the state of a single lesson session between calls.
 */
public class KalleTeacherLessonRequest extends KalleBase {
    /**
     * Created lazily by parseLesson on the first non-null lesson JSON and reused afterwards, so
     * getLesson returns null until an open() response with a "lesson" object has been parsed.
     */
    private TeacherLesson lesson;

    /**
     * 记录该课程已请求的次数。
     */
    private int requestTimes = 0;

    /**
     * 从开课的返回数据里，获取学生数据
     */
    private List<TeacherStudent> studentList = new ArrayList<>();

    /**
     * 从开始准备课程的返回数据里，获取logId
     */
    private String lessonLogId;
    /**
     * Set from the "detailId" of the startPlay response's "logDetail" object; stopPlay sends
     * nothing while it is empty.
     */
    private String logDetailId;

    public KalleTeacherLessonRequest(Context context) {
        super(context);
    }

    public TeacherLesson getLesson() {
        return lesson;
    }

    /**
     * 解析上课Json，主要解析出幻灯片列表
     */
    private void parseLesson(JSONObject jsonObject) {
        // A null object leaves any previously parsed lesson and its slides untouched.
        if (jsonObject != null) {
            if (this.lesson == null) {
                this.lesson = new TeacherLesson();
            }
            // The common lesson fields are filled into the same object by
            // KalleTeacherCourseRequest.parseLesson, and only the slides are handled here.
            KalleTeacherCourseRequest.parseLesson(lesson, jsonObject);

            // 解析幻灯片列表
            lesson.getSlideList().clear();
            // The slide list has already been cleared, so a response without "slideList" leaves
            // the lesson with no slides rather than the previous ones.
            JSONArray slideArray = jsonObject.optJSONArray("slideList");
            if (slideArray == null) return;
            for (int i = 0; i < slideArray.length(); i++) {
                JSONObject slideObject = slideArray.optJSONObject(i);
                TeacherLessonSlide lessonSlide = new TeacherLessonSlide();
                lessonSlide.setSlideId(slideObject.optString("slideId"));
                //捕获图片要转为WebP格式
                lessonSlide.setCapture(FileUtil.changeFileExtension(slideObject.optString("capture"), CONST.WebpImageExtension));
                lessonSlide.setTitle(slideObject.optString("title"));
                lessonSlide.setReviewTips(slideObject.optString("reviewTips"));
                lessonSlide.setPracticeTips(slideObject.optString("practiceTips"));
                lessonSlide.setVideoUrl(slideObject.optString("videoUrl"));
                //老师的批注
                lessonSlide.setLessonNote(slideObject.optString("lessonNote"));

                // optInt yields 0 for a missing width or height, and optDouble below yields NaN
                // for a missing audio coordinate; optString yields "" for missing text fields.
                lessonSlide.setSlideWidth(slideObject.optInt("slideWidth"));
                lessonSlide.setSlideHeight(slideObject.optInt("slideHeight"));

                // 解析幻灯片的音频列表
                JSONArray audioArray = slideObject.optJSONArray("audioInfoList");
                // Audio entries are appended to this slide's own list in JSON order; each slide is
                // a new object, so no audio carries over between slides.
                if (audioArray != null && audioArray.length() > 0) {
                    for (int j = 0; j < audioArray.length(); j++) {
                        JSONObject audioObject = audioArray.optJSONObject(j);
                        AudioInfo audioInfo = new AudioInfo();
                        audioInfo.setLeft(audioObject.optDouble("audioLeft"));
                        audioInfo.setTop(audioObject.optDouble("audioTop"));
                        audioInfo.setWidth(audioObject.optDouble("audioWidth"));
                        audioInfo.setHeight(audioObject.optDouble("audioHeight"));
                        audioInfo.setUrl(audioObject.optString("url"));

                        lessonSlide.getAudioList().add(audioInfo);
                    }
                }

                // 添加本幻灯片
                lesson.getSlideList().add(lessonSlide);
            }
        }
    }

    /**
     * 解析学生列表数据
     */
    public static void parseStudentList(List<TeacherStudent> studentList, JSONArray studentsArray) {
        // A null array returns before clear(), so the caller's list keeps its previous students;
        // an empty array clears it and adds nothing.
        if (studentsArray == null) return;
        studentList.clear();
        for (int i = 0; i < studentsArray.length(); i++) {
            JSONObject jsonObject = studentsArray.optJSONObject(i);
            TeacherStudent student = new TeacherStudent();
            student.setLocalId(CONST.getLocalId());

            // 先默认学生出勤
            student.setPresent(true);
            // Missing counts become 0 and missing times ""; the present flag set just above is
            // overwritten further down by the JSON "present" value, which defaults to true when
            // absent.
            student.setGuidance(jsonObject.optInt("guidance"));
            student.setPractice(jsonObject.optInt("practice"));
            student.setReview(jsonObject.optInt("review"));
            student.setRecommend(jsonObject.optInt("recommend"));

            student.setReviewTime(jsonObject.optString("reviewTime"));
            student.setPracticeTime(jsonObject.optString("practiceTime"));
            student.setRecommendTime(jsonObject.optString("recommendTime"));
            student.setGuidanceTime(jsonObject.optString("guidanceTime"));
            // 开始日期缺省为今天
            String startDate = jsonObject.optString("startDate", DateUtil.dateNow());
            student.setStartDate(startDate);
            // 储存学生今日是否出勤
            student.setPresent(jsonObject.optBoolean("present", true));

            // 学生信息在“student”对象里
            JSONObject studentObject = jsonObject.optJSONObject("student");
            if (studentObject != null) {
                student.setStudentId(studentObject.optString("userId"));
                student.setStudentName(studentObject.optString("realName"));
                student.setGender(studentObject.optString("gender"));
                student.setPictures(studentObject.optString("pictures"));
                String birthDate = studentObject.optString("birthDate");
                // An empty birthDate is not stored, so whatever the new TeacherStudent holds by
                // default stays.
                if (!TextUtils.isEmpty(birthDate)) {
                    student.setBirthDate(birthDate);
                }
            }
            // 获取第一个家长
            JSONArray parentArray = jsonObject.optJSONArray("relationList");
            if (parentArray != null && parentArray.length() > 0) {
                // Only the "other" object of the first relation is read and later relations are
                // ignored; without it the parent fields are never set.
                JSONObject parentObject = parentArray.optJSONObject(0).optJSONObject("other");
                if (parentObject != null) {
                    student.setParentId(parentObject.optString("userId"));
                    student.setParentName(parentObject.optString("realName"));
                    student.setParentPhone(parentObject.optString("telephone"));
                }
            }
            studentList.add(student);
        }
    }

    /**
     * 打开课程，获取课程和学生列表
     */
    public void open(final String clazzId, final String courseId, final String lessonId) {
        // 增加请求次数
        increaseLoadTimes();
        // increaseLoadTimes has already run, so requestTimes counts calls to open even when a
        // missing token stops the request here, and in that case no listener callback fires.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_open);
        request.g = tag;
        request.b.b("token", token);
        // Build.FINGERPRINT, the device's build fingerprint string, goes with the request, and
        // "review" is always sent as the string "false".
        request.i.b("fingerprint", Build.FINGERPRINT);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("lessonId", lessonId);
        request.i.b("review", Boolean.toString(false));
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                // Parsing happens only when response.a() holds and response.b is non-null;
                // otherwise jsonObject stays null, which selects onHttpFailed below.
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                    JSONObject lessonObject = jsonObject.optJSONObject("lesson");
                    JSONArray studentsArray = jsonObject.optJSONArray("studentList");
                    // A missing "lesson" or "studentList" leaves the lesson or student list as it
                    // was, yet the listener still gets onHttpSucceed because only jsonObject is
                    // checked.
                    parseLesson(lessonObject);
                    parseStudentList(studentList, studentsArray);
                }
                // With no listener set the outcome is reported nowhere; passing the
                // HttpRequestType ordinal lets one listener tell the requests of this class apart.
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_open.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_open.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 开始播放幻灯片，使用当前的课程日志Id
     */
    public void startPlay(final String clazzId, final String courseId, final String lessonId, final String slideId) {
        // Delegates with the lessonLogId stored by startPrepare or setLessonLogId; called before
        // that response arrives, it sends null or the earlier id.
        startPlay(clazzId, courseId, lessonId, slideId, lessonLogId);
    }

    /**
     * 开始准备课程，获取logId
     */
    public void startPrepare(final String clazzId, final String courseId, final String lessonId) {
        // Sends only the three ids and the token; the log id it yields is what the later session
        // calls depend on.
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_start_prepare);
        request.g = tag;
        request.b.b("token", token);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("lessonId", lessonId);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                JSONObject lessonLogObject;
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                    lessonLogObject = jsonObject.optJSONObject("lessonLog");
                    if (lessonLogObject != null) {
                        // The log id is replaced only when "lessonLog" is present, so a successful
                        // response without it keeps the previous id while still reporting success.
                        lessonLogId = lessonLogObject.optString("logId");
                    }
                }
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_start_prepare.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_start_prepare.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 开始播放，并获取detailId
     */
    public void startPlay(final String clazzId, final String courseId, final String lessonId, final String slideId, final String logId) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Unlike closePrepare, sendNote and call, this overload does not check the log id for
        // emptiness; slideId and logId are sent as given.
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_start_play);
        request.g = tag;
        request.b.b("token", token);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("lessonId", lessonId);
        request.i.b("slideId", slideId);
        request.i.b("logId", logId);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                JSONObject lessonLogObject;
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                    lessonLogObject = jsonObject.optJSONObject("logDetail");
                    if (lessonLogObject != null) {
                        // Each successful play start carrying "logDetail" replaces the stored
                        // detail id, so stopPlay always pairs with the latest such response.
                        logDetailId = lessonLogObject.optString("detailId");
                    }
                }
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_start_play.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_start_play.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 停止播放，使用当前的课程日志Id
     */
    public void stopPlay(final String clazzId, final String courseId, final String lessonId) {
        // Uses the stored lessonLogId as the log id to send, which keeps start and stop on the
        // same log when both short overloads are used.
        stopPlay(clazzId, courseId, lessonId, lessonLogId);
    }

    /**
     * 课前准备完毕
     */
    public void closePrepare(final String clazzId, final String courseId, final String lessonId) {
        String token = CONST.readString("token", "");
        // Needs both the token and a stored log id; if either is empty it returns without sending
        // and without a listener callback.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(lessonLogId)) {
            return;
        }
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_close_prepare);
        request.g = tag;
        request.b.b("token", token);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("lessonId", lessonId);
        request.i.b("logId", lessonLogId);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                // The response body is not read beyond its presence; any non-null body counts as
                // success.
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                }
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_close_prepare.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_close_prepare.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 停止播放，使用指定的课程日志Id
     */
    public void stopPlay(final String clazzId, final String courseId, final String lessonId, final String logId) {
        String token = CONST.readString("token", "");
        // The guard checks the stored lessonLogId and logDetailId, while the log id actually sent
        // is the logId argument, so even a caller passing its own id needs the stored one set.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(lessonLogId) || TextUtils.isEmpty(logDetailId)) {
            return;
        }
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_stop_play);
        request.g = tag;
        request.b.b("token", token);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("lessonId", lessonId);
        request.i.b("logId", logId);
        // The detail id comes from the stored field, not from an argument, so it is the one from
        // the most recent startPlay response or setLogDetailId call.
        request.i.b("detailId", logDetailId);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                }
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_stop_play.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_stop_play.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 发送老师的批注
     */
    public void sendNote(final String clazzId, final String courseId, final String lessonId, final String slideId, final String note) {
        String token = CONST.readString("token", "");
        // A null or empty note is not checked and is sent as given; only the token and stored log
        // id can stop the request.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(lessonLogId)) {
            return;
        }
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_note);
        request.g = tag;
        request.b.b("token", token);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("lessonId", lessonId);
        request.i.b("slideId", slideId);
        request.i.b("logId", lessonLogId);
        request.i.b("lessonNote", note);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                }
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_note.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_note.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 点名，上传出勤学生的Id
     */
    public void call(final String clazzId, final String courseId, final String editionId, final String lessonId) {
        String token = CONST.readString("token", "");
        // Needs the token and a stored log id; the student ids come from studentList, so open()
        // should have been answered first or an empty id string is sent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(lessonLogId)) {
            return;
        }
        i_2.a_2 request = k_2.d(CONST.url_teacher_lesson_call);
        request.g = tag;
        request.b.b("token", token);
        request.i.b("clazzId", clazzId);
        request.i.b("courseId", courseId);
        request.i.b("editionId", editionId);
        request.i.b("lessonId", lessonId);
        request.i.b("logId", lessonLogId);
        // Builds a comma-separated list of ids of students whose present flag is set, walking
        // studentList in order; for example students 11 (present), 12 (absent) and 13 (present)
        // give "11,13", and no present student gives "". Because getStudentList hands out this
        // same list, present flags changed by callers are what gets sent.
        String studentIdsString = "";
        for (TeacherStudent student : studentList) {
            if (student.isPresent()) {
                if (!TextUtils.isEmpty(studentIdsString)) {
                    studentIdsString += ",";
                }
                studentIdsString += student.getStudentId();
            }
        }
        request.i.b("studentId", studentIdsString);

        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                JSONObject jsonObject = null;
                if (response.a() && response.b != null) {
                    jsonObject = response.b;
                }
                if (KalleTeacherLessonRequest.this.getResponseListener() != null) {
                    if (jsonObject != null) {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_call.ordinal());
                    } else {
                        KalleTeacherLessonRequest.this.getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_call.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 增加加载课程的次数
     */
    public void increaseLoadTimes() {
        // Within this class only open() calls this, and nothing here resets the counter, so it
        // grows by one per open() call for the life of the instance.
        requestTimes++;
    }

    /**
     * Reports how many times open() or increaseLoadTimes ran, whether or not a request was
     * actually sent.
     */
    public int getRequestTimes() {
        return requestTimes;
    }

    /**
     * Returns the field itself, not a copy; parseStudentList clears and refills this same list in
     * place on each open() response.
     */
    public List<TeacherStudent> getStudentList() {
        return studentList;
    }

    /**
     * Lets the lecture screen hand over the log id its lecture start returned, so call() sends it.
     */
    public void setLessonLogId(String lessonLogId) {
        // Replaces the id startPrepare would store; closePrepare, sendNote, call, the short
        // startPlay and stopPlay overloads, and the guard of the long stopPlay all read this
        // field.
        this.lessonLogId = lessonLogId;
    }

    /**
     * Exposes the detail id from the latest startPlay response so a caller can keep it across
     * sessions.
     */
    public String getLogDetailId() {
        return logDetailId;
    }

    /**
     * Setting null or "" makes stopPlay return without sending a request.
     */
    public void setLogDetailId(String logDetailId) {
        this.logDetailId = logDetailId;
    }
}
