/*
 * Runs a student's lesson session against the server. `open` loads a lesson, with its slides and
 * audio regions, into a `StudentLesson` that is reused across loads. `startLearn` stores a learn
 * log id, which `startPlay`, `stopPlay`, `sendNote` and `closeLearn` send back; `startPlay` also
 * stores a detail id, which `stopPlay` sends. So `startLearn` should succeed before those calls,
 * and `startPlay` before `stopPlay`. Each request first reads the stored token and sends nothing
 * when it is empty. Each response goes to the registered listener as success or failure, tagged
 * with the ordinal of its request type.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.model.AudioInfo;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.student.model.StudentLessonSlide;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.FileUtil;

import http.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import request.JsonRequest;
import request.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleStudentLessonRequest extends KalleBase {

    private List<String> noteList;
    /**
     * Detail id from the latest successful `startPlay` response (empty string if `logDetail` has
     * no `detailId`), sent as `detailId` by `stopPlay`; callers can also set it through
     * `setLogDetailId`.
     */
    private String logDetailId;
    /**
     * Log id from the latest successful `startLearn` response, sent as `logId` by `startPlay`,
     * `stopPlay`, `sendNote` and `closeLearn`; it stays unset until `startLearn` succeeds or a
     * caller sets it.
     */
    private String learnLogId;
	/**
	 * Created on the first parse and then reused, so a caller holding the result of `getLesson()`
	 * sees later loads in the same object.
	 */
	private StudentLesson lesson;
	/**
	 * Counts calls to `open`, including calls that send nothing because no token is stored.
	 */
	private int requestTimes=0;

	public KalleStudentLessonRequest(Context context) {
        super(context);
        this.noteList = new ArrayList();
	}
	
	/**
	 * Fills `lesson` from the `lesson` object of an open response; a null json leaves `lesson`
	 * untouched. Common lesson fields are handed to `KalleStudentCourseRequest.parseLesson` before
	 * the slide-specific fields are read.
	 */
	private void parseLesson(JSONObject json) {
		if( json != null) {
			if(lesson == null) {
				lesson = new StudentLesson();
			}
			KalleStudentCourseRequest.parseLesson(lesson, json);
			//parse slide list
			JSONArray array = json.optJSONArray("slideList");
			// Without `slideList`, only the common fields change; old slides, `called` and
			// `availableTime` remain from the previous load.
			if(array == null) {
				return;
			}
	        // Cleared before refilling so that reopening a lesson replaces the slides instead of
	        // appending a second copy.
	        lesson.getSlideList().clear();
	        lesson.setCalled(json.optInt("called"));
	        lesson.setAvailableTime(json.optString("availableTime"));
			for(int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				StudentLessonSlide page = new StudentLessonSlide();
				page.setSlideId(object.optString("slideId"));
				// The capture path goes through `FileUtil.changeFileExtension` with the WebP
				// extension constant before it is stored.
				page.setCapture(FileUtil.changeFileExtension(object.optString("capture"), CONST.WebpImageExtension));
				page.setTitle(object.optString("title"));
				page.setReviewTips(object.optString("reviewTips"));
				page.setPracticeTips(object.optString("practiceTips"));
				page.setVideoUrl(object.optString("videoUrl"));
				page.setLessonNote(object.optString("learnNote"));
				page.setSlideWidth(object.optInt("slideWidth"));
				page.setSlideHeight(object.optInt("slideHeight"));
				//parse audio info list
				JSONArray audios = object.optJSONArray("audioInfoList");
				// A slide whose `audioInfoList` is missing or empty keeps an empty audio list;
				// otherwise each entry becomes one `AudioInfo`, whose box values are doubles
				// (`optDouble` yields NaN for a missing key).
				if(audios != null && audios.length() > 0) {
					for(int a = 0; a < audios.length(); a++) {
						JSONObject json_obj = audios.optJSONObject(a);
						AudioInfo audio = new AudioInfo();
						audio.setLeft(json_obj.optDouble("audioLeft"));
						audio.setTop(json_obj.optDouble("audioTop"));
						audio.setWidth(json_obj.optDouble("audioWidth"));
						audio.setHeight(json_obj.optDouble("audioHeight"));
						audio.setUrl(json_obj.optString("url"));
						page.getAudioList().add(audio);
					}
				}
				//add to slide list
				lesson.getSlideList().add(page);
			}
		}
	}
	
	/**
	 * Ends the learn log named by `learnLogId`, so it depends on an earlier successful
	 * `startLearn`; success and failure are reported as `lesson_close_learn`.
	 */
	public void closeLearn() {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_lesson_close_learn);
        builder.tag = tag;
        builder.headers.put("token", token);
        builder.params.add("logId",learnLogId);
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_close_learn.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_close_learn.ordinal());
                	}
                }
            }
        });
	}

	/**
	 * Increments `requestTimes` before the token check. It then requests the lesson with
	 * `clazzId`, `courseId` and `lessonId`, and adds `review=true` straight into the parameter
	 * values.
	 */
	public void open(String clazzId, String courseId, String lessonId) {
		increaseLoadTimes();
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_lesson_open);
        builder.tag = tag;
        builder.headers.put("token", token);
        builder.params.add("clazzId", clazzId);
        builder.params.add("courseId", courseId);
        builder.params.add("lessonId", lessonId);
        builder.params.values.add("review", Boolean.toString(true));
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	JSONObject data = response.body;
            		// This local `lesson` shadows the field; `parseLesson` writes the field. If
            		// the response has no `lesson` object, nothing is parsed, but success is still
            		// reported.
            		JSONObject lesson = data.optJSONObject("lesson");
                	parseLesson(lesson);
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_load.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_load.ordinal());
                	}
                }
            }
        });
	}
	
	/**
	 * Sends a note for one slide, tagged with the current `learnLogId`; the `lessonNote` argument
	 * travels as `learnNote`. Only the listener hears the outcome; the lesson and `noteList` are
	 * not updated here.
	 */
	public void sendNote(String clazzId, String courseId, String lessonId, String slideId, 
						String studentId, String lessonNote) {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_lesson_note);
        builder.tag = tag;
        builder.headers.put("token", token);
        builder.params.add("clazzId", clazzId);
        builder.params.add("courseId", courseId);
        builder.params.add("lessonId", lessonId);
        builder.params.add("slideId", slideId);
        builder.params.add("studentId", studentId);
        builder.params.add("logId", learnLogId);
        builder.params.add("learnNote", lessonNote);
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_note.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_note.ordinal());
                	}
                }
            }
        });
	}

	/**
	 * Opens a learn log of the given `learnType`; the `logId` it returns feeds the later calls in
	 * this class.
	 */
	public void startLearn(String clazzId, String courseId, String lessonId, String studentId,
						   String type) {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_lesson_start_learn);
        builder.tag = tag;
        builder.headers.put("token", token);
        builder.params.add("clazzId",clazzId);
        builder.params.add("courseId",courseId);
        builder.params.add("lessonId",lessonId);
        builder.params.add("studentId",studentId);
        builder.params.add("learnType",type);
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	JSONObject data = response.body;
            		JSONObject studentLesson = data.optJSONObject("learnLog");
                	// When `learnLog` is absent, `learnLogId` keeps its previous value, yet
                	// success is still reported.
                	if(studentLesson != null) {
                		learnLogId = studentLesson.optString("logId");
                	}
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_start_learn.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_start_learn.ordinal());
                	}
                }
            }
        });
	}
	
	/**
	 * Records that one slide started playing, for the child in `MusicApp.selectedChildId`, under
	 * the current learn log.
	 */
	public void startPlay(String clazzId, String courseId, String lessonId, String slideId) {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_lesson_start_play);
        builder.tag = tag;
        builder.headers.put("token", token);
        builder.params.add("clazzId", clazzId);
        builder.params.add("courseId", courseId);
        builder.params.add("lessonId", lessonId);
        builder.params.add("slideId", slideId);
        builder.params.add("childId", MusicApp.selectedChildId);
        builder.params.add("logId", learnLogId);
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	JSONObject data = response.body;
            		JSONObject detail = data.optJSONObject("logDetail");
                	// When `logDetail` is absent, `logDetailId` keeps its previous value, yet
                	// success is still reported.
                	if(detail != null) {
                		logDetailId = detail.optString("detailId");
                	}
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_start_play.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_start_play.ordinal());
                	}
                }
            }
        });
	}

	/**
	 * Sends the `detailId` stored by the last successful `startPlay` together with the current
	 * `logId` and child id.
	 */
	public void stopPlay(String clazzId, String courseId, String lessonId) {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_lesson_stop_play);
        builder.tag = tag;
        builder.headers.put("token", token);
        builder.params.add("clazzId", clazzId);
        builder.params.add("courseId", courseId);
        builder.params.add("lessonId", lessonId);
        builder.params.add("logId", learnLogId);
        builder.params.add("childId", MusicApp.selectedChildId);
        builder.params.add("detailId", logDetailId);
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_stop_play.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_stop_play.ordinal());
                	}
                }
            }
        });
	}

	public String getLearnLogId() {
		return learnLogId;
	}

	public StudentLesson getLesson() {
		return lesson;
	}

	public String getLogDetailId() {
		return logDetailId;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getNoteList() {
		return noteList;
	}

	public int getRequestTimes() {
		return requestTimes;
	}

	/**
	 * Called by `open`, so `getRequestTimes` reports how many loads were attempted.
	 */
	public void increaseLoadTimes() {
		requestTimes++;
	}

	public void setLearnLogId(String learnLogId) {
		this.learnLogId = learnLogId;
	}

	public void setLogDetailId(String logDetailId) {
		this.logDetailId = logDetailId;
	}
}
