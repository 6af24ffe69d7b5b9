/*
 * Sends the teacher-side lesson requests over Kalle: loading a lesson with its slides and
 * students, starting and ending the preparation and lecture phases, starting and stopping slide
 * playback, submitting attendance and sending a slide note. Each method reads the stored token,
 * returns silently when it is empty, posts form parameters and reports the outcome to the response
 * listener with a fixed numeric code. onHttpSucceed is called only after any response data has
 * been stored. State is shared across calls: open fills the caller's Lesson and studentList,
 * startPrepare or startLecture store lessonLogId, and startPlay stores logDetailId, and later
 * requests send these ids back. The log-creating calls therefore have to finish before the calls
 * that send their ids, or 0 or an older id goes out.
 */
package com.fenrarex.musicroom.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Lesson;
import com.fenrarex.musicroom.model.LessonSlide;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.util.DateUtil;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上课相关请求
 */
public class KalleLessonRequest extends KalleBase {
    /**
     * Caller-supplied lesson. open rewrites its slide list and called flag in place, so the
     * caller's own reference sees the loaded data.
     */
    public Lesson lesson;
    /**
     * Students of the loaded lesson, refilled by open and read by call to find who is present.
     * getStudentList hands out this same list, so presence changes made through it reach call.
     */
    public List<Student> studentList;

    //课程日志
    public long lessonLogId;
    /**
     * Id of the current playback detail record, taken from startPlay's response and sent by
     * stopPlay. It stays 0 until a startPlay succeeds with a logDetail object or setLogDetailId is
     * called.
     */
    public long logDetailId;
    /**
     * Counts open attempts through increaseLoadTimes; no other method here raises it.
     */
    public int requestTimes = 0;

    /**
     * Keeps the given Lesson by reference and starts with an empty student list, so call sends no
     * student ids until open has succeeded.
     */
    public KalleLessonRequest(Context context, Lesson inputLesson) {
        super(context);
        lesson = inputLesson;
        studentList = new ArrayList<>();
    }

    /**
     * Loads the lesson and its roster. The response's lesson object is parsed into the slide list,
     * its studentList array replaces studentList, and then the listener gets code 19. On failure
     * neither is touched.
     */
    public void open(long clazzId, long courseId, long lessonId) {
        // Counted before the token check, so an attempt with no token still raises requestTimes
        // even though nothing is sent.
        increaseLoadTimes();

        final String token = CONST.readString("token", "");
        // With no stored token the method returns without any listener callback, so the caller
        // gets neither success nor failure. The other request methods below behave the same way.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Tagged with the base class tag so every request from this object shares one tag. The ids
        // are posted as form parameters and the token travels in a header.
        Kalle.post(CONST.url_lesson_open)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        // An unsuccessful response and a successful one with no body are both
                        // reported as failure code 19.
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_load
                                getResponseListener().onHttpFailed(19);
                            }
                        } else {
                            JSONObject responseObject = response.succeed();

                            //lesson
                            JSONObject objectLesson = responseObject.optJSONObject("lesson");

                            // optJSONArray yields null when the key is absent or not an array, and
                            // parseStudentList then leaves studentList as it was.
                            JSONArray arrayStudent = responseObject.optJSONArray("studentList");


                            // Both parsers run before the success callback, so the listener reads
                            // the updated lesson and students.
                            parseLesson(objectLesson);
                            parseStudentList(studentList, arrayStudent);

                            if (getResponseListener() != null) {
                                // lesson_load
                                getResponseListener().onHttpSucceed(19);
                            }
                        }
                    }
                });
    }

    /**
     * 开始上课
     */
    public void startLecture(long clazzId, long courseId, long lessonId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Starts the lecture. On success the lessonLog's logId is stored in lessonLogId, which
        // later calls post as logId.
        Kalle.post(CONST.url_lesson_start_lecture)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_start_lecture
                                getResponseListener().onHttpFailed(21);
                            }
                        } else {
                            JSONObject responseObject = response.succeed();

                            //lessonLog
                            JSONObject objectLog = responseObject.optJSONObject("lessonLog");
                            // If the response has no lessonLog object, lessonLogId keeps its
                            // previous value, such as one set by startPrepare, and success is
                            // still reported. optLong gives 0 when logId itself is missing.
                            if (objectLog != null) {
                                lessonLogId = objectLog.optLong("logId");
                            }

                            if (getResponseListener() != null) {
                                // lesson_start_lecture
                                getResponseListener().onHttpSucceed(21);
                            }
                        }
                    }
                });

    }

    /**
     * 下课
     */
    public void closeLecture(long clazzId, long courseId, long lessonId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Sends lessonLogId as logId, so it should follow a completed startLecture; otherwise 0 or
        // the preparation log id goes out.
        Kalle.post(CONST.url_lesson_close_lecture)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .param("logId", lessonLogId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_close_lecture
                                getResponseListener().onHttpFailed(22);
                            }
                        } else {
                            // Only the status is checked; the response body is not read.
                            if (getResponseListener() != null) {
                                // lesson_close_lecture
                                getResponseListener().onHttpSucceed(22);
                            }
                        }
                    }
                });
    }

    /**
     * 开始play
     */
    public void startPlay(long clazzId, long courseId, long lessonId, long slideId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Begins playback of one slide under the current lesson log. The returned detailId
        // identifies this playback for stopPlay.
        Kalle.post(CONST.url_lesson_start_play)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .param("slideId", slideId)
                .param("logId", lessonLogId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_start_play
                                getResponseListener().onHttpFailed(25);
                            }
                        } else {
                            JSONObject responseObject = response.succeed();

                            //logDetail
                            JSONObject objectLog = responseObject.optJSONObject("logDetail");
                            // A missing logDetail leaves logDetailId unchanged, so a following
                            // stopPlay would send the previous playback's id.
                            if (objectLog != null) {
                                logDetailId = objectLog.optLong("detailId");
                            }

                            if (getResponseListener() != null) {
                                // lesson_start_play
                                getResponseListener().onHttpSucceed(25);
                            }
                        }
                    }
                });

    }

    /**
     * 结束play
     */
    public void stopPlay(long clazzId, long courseId, long lessonId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Sends both lessonLogId and logDetailId. detailId is written only inside startPlay's
        // callback, so wait for success code 25 from startPlay before calling this, or the new id
        // will not have been stored yet.
        Kalle.post(CONST.url_lesson_stop_play)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .param("logId", lessonLogId)
                .param("detailId", logDetailId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_stop_play
                                getResponseListener().onHttpFailed(26);
                            }
                        } else {
                            if (getResponseListener() != null) {
                                // lesson_stop_play
                                getResponseListener().onHttpSucceed(26);
                            }
                        }
                    }
                });
    }

    /**
     * 开始预备
     */
    public void startPrepare(long clazzId, long courseId, long lessonId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Opens the preparation phase and, like startLecture, stores the returned logId in
        // lessonLogId. Whichever of the two succeeds last decides the logId that later calls send.
        Kalle.post(CONST.url_lesson_start_prepare)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_start_prepare
                                getResponseListener().onHttpFailed(23);
                            }
                        } else {
                            JSONObject responseObject = response.succeed();

                            //lessonLog
                            JSONObject objectLog = responseObject.optJSONObject("lessonLog");
                            if (objectLog != null) {
                                lessonLogId = objectLog.optLong("logId");
                            }

                            if (getResponseListener() != null) {
                                // lesson_start_prepare
                                getResponseListener().onHttpSucceed(23);
                            }
                        }
                    }
                });

    }

    /**
     * 结束预备
     */
    public void closePrepare(long clazzId, long courseId, long lessonId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Ends preparation for the log held in lessonLogId.
        Kalle.post(CONST.url_lesson_close_prepare)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .param("logId", lessonLogId)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_close_prepare
                                getResponseListener().onHttpFailed(24);
                            }
                        } else {
                            if (getResponseListener() != null) {
                                // lesson_close_prepare
                                getResponseListener().onHttpSucceed(24);
                            }
                        }
                    }
                });
    }

    /**
     * 点名，提交出席学生
     */
    public void call(long clazzId, long courseId, long editionId, long lessonId) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Collects the ids of students marked present, as strings, in list order. Example:
        // students 5, 7 and 9 with 7 absent give ["5", "9"]. An empty or all-absent roster gives
        // an empty list.
        List<String> presentList = new ArrayList<>();
        for (Student student : studentList) {
            if (student.isPresent()) {
                presentList.add(String.valueOf(student.getStudentId()));
            }
        }
        // The present ids go out under the single key studentId, together with editionId and the
        // current logId.
        Kalle.post(CONST.url_lesson_call)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("editionId", editionId)
                .param("lessonId", lessonId)
                .param("logId", lessonLogId)
                .param("studentId", presentList)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_call
                                getResponseListener().onHttpFailed(27);
                            }
                        } else {
                            if (getResponseListener() != null) {
                                // lesson_call
                                getResponseListener().onHttpSucceed(27);
                            }
                        }
                    }
                });
    }

    /**
     * 发送课堂笔记
     */
    public void sendNote(long clazzId, long courseId, long lessonId, long slideId, String lessonNote) {

        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Posts a note for one slide with the current logId. lessonNote is sent as given, whether
        // or not it is empty.
        Kalle.post(CONST.url_lesson_note)
                .tag(super.tag)
                .addHeader("token", token)
                .param("clazzId", clazzId)
                .param("courseId", courseId)
                .param("lessonId", lessonId)
                .param("slideId", slideId)
                .param("logId", lessonLogId)
                .param("lessonNote", lessonNote)
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (!response.isSucceed() || response.succeed() == null) {
                            if (getResponseListener() != null) {
                                // lesson_note
                                getResponseListener().onHttpFailed(28);
                            }
                        } else {
                            if (getResponseListener() != null) {
                                // lesson_note
                                getResponseListener().onHttpSucceed(28);
                            }
                        }
                    }
                });
    }


    /**
     * Rebuilds the lesson's slides from the response's slideList array in array order. A null
     * object or a missing slideList returns before anything changes, so the old slides and called
     * flag are kept. Otherwise the list is cleared first, so repeated loads do not duplicate
     * slides.
     */
    private void parseLesson(JSONObject inputObject) {
        if (inputObject == null) {
            return;
        }

        JSONArray slideListArray = inputObject.optJSONArray("slideList");
        {
            //检查slide
            if (slideListArray == null) return;
            lesson.getSlideList().clear();
            // called is set only when a slideList exists. optInt gives 0 when the key is absent.
            lesson.setCalled(inputObject.optInt("called"));
            for (int i = 0; i < slideListArray.length(); i++) {
                JSONObject slideObject = slideListArray.optJSONObject(i);
                LessonSlide slide = new LessonSlide();
                // optLong and optString fill missing fields with 0 and an empty string rather than
                // throwing.
                slide.setSlideId(slideObject.optLong("slideId"));
                slide.setCapture(slideObject.optString("capture"));
                slide.setTitle(slideObject.optString("title"));
                slide.setReviewTips(slideObject.optString("reviewTips"));
                slide.setPracticeTips(slideObject.optString("practiceTips"));
                slide.setVideoUrl(slideObject.optString("videoUrl"));
                slide.setLessonNote(slideObject.optString("lessonNote"));
                lesson.getSlideList().add(slide);
            }
        }
    }

    /**
     * Public and static, so it can fill any list from a student array. A null array leaves the
     * list untouched. Otherwise the list is cleared and one Student per element is appended in
     * order.
     */
    public static void parseStudentList(List<Student> studentList, JSONArray studentListArray) {
        if (studentListArray == null) {
            return;
        }
        studentList.clear();
        for (int i = 0; i < studentListArray.length(); i++) {
            JSONObject studentObject = studentListArray.optJSONObject(i);
            Student student = new Student();
            // Each parsed student gets a fresh local id, so reloading the roster gives the same
            // students new local ids.
            student.setLocalId(CONST.getLocalId());
            {
                //stu
                student.setPresent(true);
                student.setGuidance(studentObject.optInt("guidance"));
                student.setPractice(studentObject.optInt("practice"));
                student.setReview(studentObject.optInt("review"));
                student.setRecommend(studentObject.optInt("recommend"));

                student.setReviewTime(studentObject.optString("reviewTime"));
                student.setPracticeTime(studentObject.optString("practiceTime"));
                student.setRecommendTime(studentObject.optString("recommendTime"));
                student.setGuidanceTime(studentObject.optString("guidanceTime"));

                // startDate falls back to today's date from DateUtil when the key is absent.
                student.setStartDate(studentObject.optString("startDate", DateUtil.dateNow()));
                // This last setter decides presence and replaces the true set above. A missing
                // "present" keeps the student present.
                student.setPresent(studentObject.optBoolean("present", true));

            }

            //student
            {
                // Identity comes from the nested student object. Without it the student keeps
                // whatever id and name a new Student holds, and call would send that id if the
                // student is present.
                JSONObject subObject = studentObject.optJSONObject("student");
                if (subObject != null) {
                    student.setStudentId(subObject.optLong("userId"));
                    student.setStudentName(subObject.optString("realName"));
                    student.setGender(subObject.optString("gender"));
                    student.setPictures(subObject.optString("pictures"));
                    String birthDate = subObject.optString("birthDate");
                    // birthDate is set only when it is present and non-empty; otherwise the new
                    // Student's own value stays.
                    if (!TextUtils.isEmpty(birthDate)) {
                        student.setBirthDate(birthDate);
                    }
                }
            }

            //relation
            {
                JSONArray subArray = studentObject.optJSONArray("relationList");
                if (subArray != null && subArray.length() > 0) {
                    // Only the first relation entry is read. Its "other" object supplies the
                    // parent's id, name and phone.
                    JSONObject subObject = subArray.optJSONObject(0).optJSONObject("other");
                    if (subObject != null) {
                        student.setParentId(subObject.optLong("userId"));
                        student.setParentName(subObject.optString("realName"));
                        student.setParentPhone(subObject.optString("telephone"));
                    }
                }
            }

            studentList.add(student);
        }
    }

    public long getLogDetailId() {
        return logDetailId;
    }

    public long getLessonLogId() {
        return lessonLogId;
    }

    /**
     * Changes the logId that the following close, play, call and note requests send.
     */
    public void setLessonLogId(long lessonLogId) {
        this.lessonLogId = lessonLogId;
    }

    /**
     * Changes the detailId that the next stopPlay sends.
     */
    public void setLogDetailId(long logDetailId) {
        this.logDetailId = logDetailId;
    }

    public Lesson getLesson() {
        return lesson;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    /**
     * Number of open calls made so far, including ones that returned early because no token was
     * stored.
     */
    public int getRequestTimes() {
        return requestTimes;
    }

    /**
     * Called from open before its token check.
     */
    public void increaseLoadTimes() {
        requestTimes += 1;
    }
}
