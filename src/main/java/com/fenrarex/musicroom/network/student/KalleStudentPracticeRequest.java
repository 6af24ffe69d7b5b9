/*
 * Loads the selected child's practice submissions page by page into one `Page` whose rows
 * accumulate. `loadPractices` picks the page index from that `Page`'s current state and sends it
 * with the child id and an `all` flag. On success, `parsePracticePage` updates the paging fields,
 * clears the rows when the server marks the page as first, and lets `parsePracticeList` append the
 * new rows. The listener hears success or failure as `practice_load`; on success, when a listener
 * is registered, an EventBus `network_done` event is posted as well.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentEventData;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.Page;

import http.RequestFactory;

import java.util.List;

import request.JsonRequest;
import request.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class KalleStudentPracticeRequest extends KalleBase {

	/**
	 * Holds the paging state and the accumulated rows; it is read both to choose the next page
	 * index and by callers through `getPracticePage`.
	 */
	private Page<StudentPractice>	practicePage;

	public KalleStudentPracticeRequest(Context context) {
		super(context);
		this.practicePage = new Page<StudentPractice>();
	}

	/**
	 * Appends one `StudentPractice` per array entry, in order, without clearing `dataList`. Each
	 * nested object (`performer`, `teacher`, `clazz`, `course`, `edition`, `lesson`) is optional,
	 * and a missing one leaves its fields unset.
	 */
	private void parsePracticeList(List<StudentPractice> dataList, JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			StudentPractice practice = new StudentPractice();
			JSONObject object = array.optJSONObject(i);

			practice.setPracticeId(object.optString("practiceId"));
			practice.setSubmitTime(object.optString("submitTime"));
			practice.setSubmitNote(object.optString("submitNote"));
			practice.setGuideNote(object.optString("guideNote"));
			practice.setGuideTime(object.optString("guideTime"));
			practice.setRecommendTime(object.optString("recommendTime"));
			practice.setGuideRow(object.optBoolean("guideRow"));
			practice.setGuided(object.optBoolean("guided"));
			String filePath = object.optString("filepath");
			if (!TextUtils.isEmpty(filePath)) {
				// `filepath` holds a video URL and a thumbnail URL joined by a comma. For example,
				// `"v.mp4, t.jpg"` gives video `"v.mp4"` and thumbnail `"t.jpg"` after trimming.
				String[] tmp = filePath.split(",");
				// With only one part, neither URL is set.
				if (tmp.length > 1) {
					practice.setVideoUrl(tmp[0].trim());
					practice.setThumbUrl(tmp[1].trim());
				}
			}
			JSONObject performer = object.optJSONObject("performer");
			if (performer != null) {
				practice.setStudentId(performer.optString("userId"));
				practice.setStudentName(performer.optString("realName"));
				practice.setStudentImage(performer.optString("pictures"));
			}
			JSONObject teacher = object.optJSONObject("teacher");
			if (teacher != null) {
				practice.setTeacherId(teacher.optString("userId"));
				practice.setTeacherName(teacher.optString("realName"));
			}
			JSONObject clazz = object.optJSONObject("clazz");
			if (clazz != null) {
				practice.setClazzId(clazz.optString("clazzId"));
				practice.setClazzName(clazz.optString("clazzName"));
			}
			JSONObject course = object.optJSONObject("course");
			if (course != null) {
				practice.setCourseId(course.optString("courseId"));
				practice.setCourseName(course.optString("courseName"));
			}
			JSONObject edition = object.optJSONObject("edition");
			if (edition != null) {
				practice.setEditionId(edition.optString("editionId"));
				practice.setEditionName(edition.optString("editionName"));
			}
			JSONObject lesson = object.optJSONObject("lesson");
			if (lesson != null) {
				practice.setLessonId(lesson.optString("lessonId"));
				practice.setLessonName(lesson.optString("lessonName"));
			}
			dataList.add(practice);
		}
	}

	private void parsePracticePage(JSONObject json) {
		// The paging fields are set before the `isFirst` check so that the check uses this
		// response's `first` flag.
		practicePage.setPageIndex(json.optInt("pageIndex"));
		practicePage.setPageSize(json.optInt("pageSize"));
		practicePage.setTotalPages(json.optInt("totalPages"));
		practicePage.setTotalRows(json.optInt("totalElements"));
		practicePage.setFirst(json.optBoolean("first"));
		practicePage.setLast(json.optBoolean("last"));
		// A first page replaces the rows; any other page is appended. Two pages of 20 rows
		// therefore leave 40 rows.
		if (this.practicePage.isFirst()) {
			this.practicePage.getDataList().clear();
		}
		JSONArray array = json.optJSONArray("content");
		if (array != null) {
			parsePracticeList(practicePage.getDataList(), array);
		}
	}

	/**
	 * Loads with `all=true`.
	 */
	public void loadPractices(boolean firstPage) {
		loadPractices(firstPage, true);
	}

	public void loadPractices(boolean firstPage, boolean all) {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;

		String childId = MusicApp.selectedChildId;
		// The index is `current + 1` only for a follow-up load when the last page has not been
		// reached. For example, page 3 not last requests 4; a first load, or a follow-up after the
		// last page, requests 1, and a first page clears the rows.
		int pageIndex = 1;
		if(!firstPage && !practicePage.isLast()) {
			pageIndex = practicePage.getPageIndex() + 1;
		}
		
        JsonRequest.Builder builder = RequestFactory.createJsonRequest(CONST.url_student_practice_load);
        builder.headers.put("token", token);
        // `pageIndex` goes through `builder.param` as an int; `childId` comes from
        // `MusicApp.selectedChildId`.
        builder.param("pageIndex",pageIndex);
        builder.params.add("childId", childId);
        // The `all` flag is added straight into the parameter values as `"true"` or `"false"`.
        builder.params.values.add("all", Boolean.toString(all));
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
            		JSONObject data = response.body;
                	JSONObject practices = data.optJSONObject("practices");
                	// Without a `practices` object, the page is left unchanged, yet success is
                	// still reported.
                	if(practices != null) {
                		parsePracticePage(practices);
                	}
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_load.ordinal());
                		// The event is posted only inside the listener check, so with no listener
                		// registered, no event is posted either.
                		StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                				StudentEventData.EventState.succeed, CONST.HttpRequestType.practice_load, "");
                		EventBus.getDefault().post(event);
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_load.ordinal());
                	}
                }
            }
        });
	}

	public Page<StudentPractice> getPracticePage() {
		return practicePage;
	}

}
