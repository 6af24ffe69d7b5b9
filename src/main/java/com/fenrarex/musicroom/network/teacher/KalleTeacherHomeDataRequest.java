/*
 * Fetches a teacher's home-screen data over HTTP and turns the JSON replies into in-memory model
 * lists and maps that callers read through the getters. Each public request method reads the
 * stored token and returns silently when it is empty. Otherwise it builds a request, and its
 * callback parses the reply into the shared fields, calls the response listener and, for most
 * requests, posts a TeacherEventData on EventBus. Parsing depends on order: clazz parsing fills
 * clazzMap and courseMap, and course, lesson and count parsing only update entries those maps
 * already hold. Practice paging keeps its state in practicePage between calls, so each later page
 * is merged into what earlier pages left.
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
import com.fenrarex.musicroom.util.FileUtil;

import http.FilePart;
import http.MultipartBody;
import http.RequestFactory;
import http.UploadPart;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import simplehttp.GetRequest;
import simplehttp.Request;
import simplehttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * The collections persist between calls, so each load either resets some of them or merges into
 * what earlier loads left; the getters hand out these live objects, not copies.
 */
public class KalleTeacherHomeDataRequest extends KalleBase implements Serializable {
	/**
	 * Counts calls to loadLessons, open and increaseRequestTimes; the two loaders bump it before
	 * the token check, so attempts that return early for a missing token are counted too.
	 */
	private int requestTimes = 0;
	private List<TeacherClazz> clazzList = new ArrayList<TeacherClazz>();
	/**
	 * Holds, for each parsed clazz, one header entry marked with setClazzData(true), followed by
	 * the real courses from that clazz's detailList.
	 */
	private List<TeacherCourse> courseList = new ArrayList<TeacherCourse>();
	private List<TeacherClazzGroup> groupList = new ArrayList<TeacherClazzGroup>();
	private List<TeacherStudent> studentList = new ArrayList<TeacherStudent>();

	/**
	 * Filled only by loadSummary, which clears it before refilling, so it always holds just the
	 * latest summary's practices.
	 */
	private List<TeacherPractice> practiceList = new ArrayList<TeacherPractice>();
	/**
	 * Rows are keyed "clazzId-courseId" for course headers and "clazzId-courseId-studentId" for
	 * students; getKeyList keeps the order in which rows first appeared.
	 */
	private MapPage<String, TeacherStudent> practicePage = new MapPage<String, TeacherStudent>();

	/**
	 * LinkedHashMap keeps clazzes in insertion order while the field is typed as HashMap; a
	 * repeated clazzId replaces the earlier entry.
	 */
	private HashMap<String, TeacherClazz> clazzMap  = new LinkedHashMap<String, TeacherClazz>();
	/**
	 * Keyed by courseId, so parseCourseList, parseLesson and parseCountData can reach a course
	 * without scanning courseList.
	 */
	private HashMap<String, TeacherCourse> courseMap  = new LinkedHashMap<String, TeacherCourse>();

	public KalleTeacherHomeDataRequest(Context context) {
		super(context);
	}

	/**
	 * Rebuilds the clazz's own course list from the detailList entries, copying the clazz's name,
	 * campus, address and student count onto each course. An entry that lacks an edition or a
	 * course object is skipped. A course is appended to courseList as well as to the clazz, and it
	 * replaces any courseMap entry that has the same courseId.
	 */
	private void parseBundleDetailList(TeacherClazz clazz, JSONArray array){
		clazz.getCourseList().clear();

		JSONObject object;
		for(int i = 0; i < array.length(); i++){
			object = array.optJSONObject(i);
			JSONObject objectEdition = object.optJSONObject("edition");
			if(objectEdition != null){

				TeacherCourse course = new TeacherCourse();
				course.setEditionId(objectEdition.optString("editionId"));

				JSONObject objectCourse = objectEdition.optJSONObject("course");
				if(objectCourse != null){
					String id = objectCourse.optString("courseId");

					// Each course gets a fresh local id from CONST, even when the same courseId
					// was parsed before.
					course.setLocalId(CONST.getLocalId());
					course.setCourseId(id);
					course.setCourseName(objectCourse.optString("courseName"));
					course.setCourseNote(objectCourse.optString("courseNote"));

					course.setClazzId(clazz.getClazzId());
					course.setClazzName(clazz.getClazzName());
					course.setCampusName(clazz.getCampusName());
					course.setAddress(clazz.getAddress());
					course.setStudent(clazz.getStudent());

					// The next lesson sent here can later be replaced when parseLesson(course,
					// array) walks the course's lessonList.
					JSONObject objectNext = objectCourse.optJSONObject("nextLesson");
					if(objectNext != null){
						course.setNextLessonId(objectNext.optString("lessonId"));
						course.setNextLessonName(objectNext.optString("lessonName"));
						course.setNextLessonCapture(objectNext.optString("capture"));
					}

					courseList.add(course);
					clazz.getCourseList().add(course);
					courseMap.put(course.getCourseId(), course);
				}
			}
		}
	}

	/**
	 * Builds a clazz from one JSON object, appends a header course for it to courseList, then
	 * parses its courses and time slots, and finally registers the clazz in clazzMap. The header
	 * is added before parseBundleDetailList runs, so in courseList each clazz header comes ahead
	 * of its own courses.
	 */
	private TeacherClazz parseClazz(JSONObject object){
		TeacherClazz clazz = new TeacherClazz();
		clazz.setClazzId(object.optString("clazzId"));

		clazz.setLocalId(CONST.getLocalId());
		clazz.setClazzName(object.optString("clazzName"));
		clazz.setAddress(object.optString("address"));
		clazz.setRoom(object.optString("room"));
		// optDouble yields NaN, not zero, when the coordinate is missing.
		clazz.setLongitude(object.optDouble("longitude"));
		clazz.setLatitude(object.optDouble("latitude"));
		clazz.setStartDate(object.optString("startDate"));
		clazz.setCloseDate(object.optString("closeDate"));
		clazz.setStage(object.optString("stage"));

		clazz.setStudent(object.optInt("student"));
		clazz.setGuidance(object.optInt("guidance"));
		clazz.setPractice(object.optInt("practice"));
		clazz.setGroups(object.optInt("groups"));

		// The address is written up to three times: the clazz's own value, then the school's, then
		// the campus's. Whichever of these objects is present last wins, so the campus address
		// takes precedence when it exists.
		JSONObject objectSchool = object.optJSONObject("school");
		if(objectSchool != null){
			clazz.setSchoolId(objectSchool.optString("companyId"));
			clazz.setSchoolName(objectSchool.optString("companyName"));
			clazz.setAddress(objectSchool.optString("address"));
		}
		JSONObject objectCampus = object.optJSONObject("campus");
		if(objectCampus != null){
			clazz.setCampusName(objectCampus.optString("campusName"));
			clazz.setAddress(objectCampus.optString("address"));
		}

		// The header course only carries clazz fields and has no courseId, so it is kept out of
		// courseMap and is never matched by the count or lesson parsers.
		TeacherCourse course = new TeacherCourse();
		course.setClazzId(clazz.getClazzId());
		course.setClazzName(clazz.getClazzName());
		course.setCampusName(clazz.getCampusName());
		course.setAddress(clazz.getAddress());
		course.setRoom(clazz.getRoom());
		course.setClazzData(true);
		courseList.add(course);

		JSONArray arrayDetail = object.optJSONArray("detailList");
		if(arrayDetail != null){
			parseBundleDetailList(clazz, arrayDetail);
		}

		object.optJSONObject("bundle");

		JSONArray arrayTimes = object.optJSONArray("timeList");
		if(arrayTimes != null){
			parseTimeList(clazz, arrayTimes);
		}

		// Registration happens last, after the courses are in courseMap, so a caller that finds
		// the clazz in the map also finds its courses.
		clazzMap.put(clazz.getClazzId(), clazz);
		return clazz;
	}

	/**
	 * Joins the realName of each student in detailList into one comma-separated string, and the
	 * confirmed ones into another. For example, A with confirm true and B with confirm false give
	 * students "A, B" and confirms "A". Entries without a student object are skipped, and when
	 * there is no detailList both fields are left unset.
	 */
	private TeacherClazzGroup parseClazzGroup(JSONObject object){
		TeacherClazzGroup group = new TeacherClazzGroup();
		group.setGroupId(object.optString("groupId"));
		group.setContent(object.optString("content"));
		group.setStartTime(object.optString("startTime"));
		group.setCloseTime(object.optString("closeTime"));

		JSONArray arrayDetail = object.optJSONArray("detailList");
		if(arrayDetail != null){
			JSONObject objectTmp;
			JSONObject objectStudent;
			String users = "";
			String confirms = "";
			String user;

			for(int i = 0; i < arrayDetail.length(); i++){
				objectTmp = arrayDetail.optJSONObject(i);
				objectStudent = objectTmp.optJSONObject("student");
				if(objectStudent != null){
					user = objectStudent.optString("realName");

					// The separator is added only once the string is non-empty, so there is no
					// leading ", ".
					if(!TextUtils.isEmpty(users)){
						users = users + ", ";
					}
					users = users + user;

					if(objectTmp.optBoolean("confirm")){
						if(!TextUtils.isEmpty(confirms)){
							confirms = confirms + ", ";
						}
						confirms = confirms + user;
					}
				}
			}
			group.setStudents(users);
			group.setConfirms(confirms);
		}

		return group;
	}

	/**
	 * The order of these steps matters, because parseClazz appends to courseList and courseMap, so
	 * those must be emptied before the first clazz is parsed.
	 */
	private void parseClazzList(JSONArray array){
		// Only clazzList, courseList and courseMap are reset here. Entries in clazzMap are replaced
		// by clazzId as clazzes are parsed again.
		clazzList.clear();
		courseList.clear();
		courseMap.clear();

		for(int i = 0; i < array.length(); i++){
			JSONObject object = array.optJSONObject(i);
			TeacherClazz clazz = parseClazz(object);
			clazzList.add(clazz);
		}
	}

	/**
	 * Adds each countValue to both the matching clazz and the matching course under its countType,
	 * starting from 0 when the type is new. For example, two rows for clazz 7, type "x", with
	 * values 3 and 4 leave 7 under "x". Rows whose ids are not in the maps are ignored, so this
	 * must run after the clazzes and courses are parsed, and running it again over the same rows
	 * adds the values a second time.
	 */
	private void parseCountData(JSONArray array){
		JSONObject object;
		long value;
		String clazzId;
		String courseId;
		String type;

		TeacherClazz clazz;
		TeacherCourse course;
		for(int i = 0; i < array.length(); i++){
			object = array.optJSONObject(i);
			value = object.optLong("countValue");
			clazzId = object.optString("clazzId");
			courseId = object.optString("courseId");
			type = object.optString("countType");

			clazz = clazzMap.get(clazzId);
			if(clazz != null){
				Long count = clazz.getCountMap().get(type);
				if(count == null){
					count = 0L;
				}
				clazz.getCountMap().put(type, count + value);
			}

			course = courseMap.get(courseId);
			if(course != null){
				Long count = course.getCountMap().get(type);
				if(count == null){
					count = 0L;
				}
				course.getCountMap().put(type, count + value);
			}
		}
	}

	/**
	 * Adds level, semester, image, subject and lessons to courses already in courseMap; ids that
	 * aren't known from a clazz's detailList are skipped.
	 */
	private void parseCourseList(JSONArray array){
		for(int i = 0; i < array.length(); i++){
			JSONObject object = array.optJSONObject(i);
			String id = object.optString("courseId");

			TeacherCourse course = courseMap.get(id);
			if(course == null){
				continue;
			}

			course.setLevel(object.optInt("level"));
			course.setSemester(object.optInt("semester"));
			course.setBeautyImage(object.optString("beautyImage"));

			JSONObject objectSubject = object.optJSONObject("subject");
			if(objectSubject != null){
				course.setSubjectId(objectSubject.optString("subjectId"));
				course.setSubjectName(objectSubject.optString("subjectName"));
				course.setSubjectIcon(objectSubject.optString("subjectIcon"));
			}

			JSONArray arrayLesson = object.optJSONArray("lessonList");
			if(arrayLesson != null){
				// Appends lessons without clearing them first and adds onto the existing practice
				// and guidance totals, so the totals only stay correct because parseClazzList or
				// open builds fresh course objects beforehand.
				parseLesson(course, arrayLesson);
			}
		}
	}

	/**
	 * Sets per-student counts on rows already in practicePage, overwriting instead of adding. The
	 * key is built from the ids read as longs, for example "12-34-56", so it only matches rows
	 * whose string ids have exactly that form. Rows not yet on the page are ignored, which is why
	 * loadPractices parses the page before this.
	 */
	private void parseDataCount(JSONArray array){
		JSONObject object;
		String key;

		String type;
		long value;
		TeacherStudent student;
		for(int i = 0; i < array.length(); i++){
			object = array.optJSONObject(i);
			key = object.optLong("clazzId") + "-" + object.optLong("courseId") + "-" + object.optLong("userId");
			type = object.optString("countType");
			value = object.optLong("countValue");

			student = practicePage.getDataMap().get(key);
			if(student != null){
				student.getCountMap().put(type, value);
			}
		}
	}

	private void parseGroupList(JSONArray array){
		groupList.clear();

		for(int i = 0; i < array.length(); i++){
			JSONObject object = array.optJSONObject(i);
			TeacherClazzGroup group = parseClazzGroup(object);
			groupList.add(group);
		}
	}

	/**
	 * Builds one lesson and files it under the course named by edition.course.courseId, adding the
	 * lesson's practice and guidance to that course's totals. A lesson whose course isn't in
	 * courseMap is built and then dropped.
	 */
	private void parseLesson(JSONObject object){
		TeacherLesson lesson = new TeacherLesson();
		String lessonId = object.optString("lessonId");

		lesson.setLocalId(CONST.getLocalId());
		lesson.setLessonId(lessonId);
		lesson.setLessonNo(object.optInt("lessonNo"));
		lesson.setLessonName(object.optString("lessonName"));

		String capture = object.optString("capture");
		// Capture names are rewritten to the webp extension from CONST before they are stored.
		capture = FileUtil.changeFileExtension(capture, CONST.WebpImageExtension);
		lesson.setCapture(capture);

		String state = object.optString("lessonState");
		int practice = object.optInt("practice");
		int guidance = object.optInt("guidance");

		lesson.setPractice(practice);
		lesson.setGuidance(guidance);
		lesson.setLessonState(state);
		lesson.setAttendance(object.optInt("attendance"));

		JSONObject objectEdition = object.optJSONObject("edition");
		if(objectEdition != null){
			JSONObject objectCourse = objectEdition.optJSONObject("course");
			if(objectCourse != null){
				String courseId = objectCourse.optString("courseId");

				TeacherCourse course = courseMap.get(courseId);
				if(course != null){
					course.getLessonList().add(lesson);

					course.setPractice(course.getPractice() + practice);
					course.setGuidance(course.getGuidance() + guidance);
				}
			}
		}

		// The topic is set after the lesson is already in the course's list; this works because
		// the list holds the same object.
		JSONObject objectTopic = object.optJSONObject("topic");
		if(objectTopic != null){
			lesson.setTopicId(objectTopic.optString("topicId"));
			lesson.setTopicName(objectTopic.optString("topicName"));
		}
	}

	/**
	 * Every known course is emptied and its totals zeroed first, because parseLesson only adds,
	 * and skipping this would double the lessons and totals on each reload.
	 */
	private void parseLessonList(JSONArray array){
		// 需要刷新课程，重置数据
		for(int i = 0; i < courseList.size(); i++){
			TeacherCourse course = courseList.get(i);
			course.getLessonList().clear();
			course.setPractice(0);
			course.setGuidance(0);
		}

		for(int i = 0; i < array.length(); i++){
			JSONObject object = array.optJSONObject(i);
			parseLesson(object);
		}
	}

	/**
	 * Maps one practice object onto a TeacherPractice; missing strings come back from optString as
	 * empty strings and missing booleans as false.
	 */
	private TeacherPractice parsePractice(JSONObject object){
		TeacherPractice practice = new TeacherPractice();
		practice.setPracticeId(object.optString("practiceId"));
		practice.setSubmitTime(object.optString("submitTime"));
		practice.setSubmitNote(object.optString("submitNote"));
		practice.setGuideNote(object.optString("guideNote"));
		practice.setGuideTime(object.optString("guideTime"));
		practice.setRecommendTime(object.optString("recommendTime"));
		practice.setGuideRow(object.optBoolean("guideRow"));

		practice.setGuided(object.optBoolean("guided"));

		// Expects "video, thumb" separated by a comma, with each part trimmed. For example,
		// "a.mp4, a.jpg" sets both URLs, while a value with no comma sets neither.
		String file = object.optString("filepath");
		if(!TextUtils.isEmpty(file)){
			String []split = file.split(",");
			if(split.length > 1){
				practice.setVideoUrl(split[0].trim());
				practice.setThumbUrl(split[1].trim());
			}
		}

		JSONObject objectClazz = object.optJSONObject("clazz");
		if(objectClazz != null){
			practice.setClazzId(objectClazz.optString("clazzId"));
			practice.setClazzName(objectClazz.optString("clazzName"));
		}

		JSONObject objectCourse = object.optJSONObject("course");
		if(objectCourse != null){
			practice.setCourseId(objectCourse.optString("courseId"));
			practice.setCourseName(objectCourse.optString("courseName"));
		}

		JSONObject objectEdition = object.optJSONObject("edition");
		if(objectEdition != null){
			practice.setEditionId(objectEdition.optString("editionId"));
			practice.setEditionName(objectEdition.optString("editionName"));
		}

		JSONObject objectStudent = object.optJSONObject("performer");
		if(objectStudent != null){
			practice.setStudentId(objectStudent.optString("userId"));
			practice.setStudentName(objectStudent.optString("realName"));
			practice.setStudentImage(objectStudent.optString("pictures"));
			practice.setStudentGender(objectStudent.optString("gender"));
			practice.setBirthDate(objectStudent.optString("birthDate"));

			// Parent details are read only when a performer object is present, even though the
			// parent object sits at the top level of the practice.
			JSONObject objectParent = object.optJSONObject("parent");
			if(objectParent != null){
				practice.setParentId(objectParent.optString("userId"));
				practice.setParentName(objectParent.optString("realName"));
				practice.setParentPhone(objectParent.optString("telephone"));
			}
		}

		JSONObject objectTeacher = object.optJSONObject("teacher");
		if(objectTeacher != null){
			practice.setTeacherId(objectTeacher.optString("userId"));
		}

		return practice;
	}

	/**
	 * Plain list version of the parser: each practice is appended in reply order with no grouping,
	 * and the caller decides whether to clear the list first.
	 */
	private void parsePracticeList(List<TeacherPractice> list, JSONArray array){
		for(int i = 0; i < array.length(); i++){
			JSONObject object = array.optJSONObject(i);
			TeacherPractice practice = parsePractice(object);
			list.add(practice);
		}
	}

	/**
	 * Copies the paging fields and, when the server marks this page as first, clears the rows so a
	 * refresh starts over, whereas later pages are merged into the existing rows. The server's
	 * pageIndex is stored plus one; for example, a reply with pageIndex 0 is stored as 1, and
	 * loadPractices then asks for 2.
	 */
	private void parsePracticePage(boolean clazz, JSONObject object){
		practicePage.setPageIndex(object.optInt("pageIndex")+1);
		practicePage.setPageSize(object.optInt("pageSize"));
		practicePage.setTotalPages(object.optInt("totalPages"));
		practicePage.setTotalRows(object.optInt("totalElements"));
		practicePage.setFirst(object.optBoolean("first"));
		practicePage.setLast(object.optBoolean("last"));

		if(practicePage.isFirst()){
			practicePage.getDataMap().clear();
			practicePage.getKeyList().clear();
		}

		JSONArray array = object.optJSONArray("content");
		if(array != null){
			// The boolean argument selects the grouping parser at the end of the class, not the
			// list overload.
			parsePracticeList(clazz, array);
		}
	}

	/**
	 * Replaces the clazz's time slots with the ones in the array, keeping the reply order.
	 */
	private void parseTimeList(TeacherClazz clazz, JSONArray array){
		clazz.getTimeList().clear();

		JSONObject object;
		TeacherClazzTime time;
		for(int i = 0; i < array.length(); i++){
			object = array.optJSONObject(i);

			time = new TeacherClazzTime();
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

	/**
	 * Guidance given without a practice; the practiceId is sent as "0".
	 */
	public void appendGuidance(final String studentId, final String clazzId, final String courseId, final String editionId, final String content){
		appendGuidance(studentId, clazzId, courseId, editionId, "0", content);
	}

	/**
	 * Posts a recommendation and reports it under the guidance_upload request type, the same type
	 * that appendGuidance uses, so a listener can't tell the two apart.
	 */
	public void appendRecommend(String studentId, String clazzId, String courseId, String practiceId, String content){
		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		Request.RequestBuilder builder = RequestFactory.post(CONST.url_teacher_recommend_append);
		builder.headers.add("token", token);
		builder.params.add("studentId", studentId);
		builder.params.add("clazzId", clazzId);
		builder.params.add("courseId", courseId);
		builder.params.add("practiceId", practiceId);
		builder.params.add("content", content);

		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				// Success needs both a succeeded response and a non-null body; in this method and
				// the others, the EventBus event is posted only when a response listener is set.
				if(response.succeeded() && response.result != null){
					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.guidance_upload.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.succeed,
								CONST.HttpRequestType.guidance_upload, "");
						EventBus.getDefault().post(eventData);
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.guidance_upload.ordinal());
					}
				}
			}
		});
	}

	/**
	 * Only success is reported: a failed reply reaches neither the listener nor EventBus.
	 */
	public void appendLeave(String startTime, String backTime){
		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		Request.RequestBuilder builder = RequestFactory.post(CONST.url_teacher_leave_append);
		builder.headers.add("token", token);
		builder.params.add("startTime", startTime);
		builder.params.add("backTime", backTime);

		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				if(response.succeeded() && getResponseListener() != null){
					getResponseListener().onHttpSucceed(CONST.HttpRequestType.leave_append.ordinal());
				}
			}
		});
	}

	public void deleteExample(String practiceId){
		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		Request.RequestBuilder builder = RequestFactory.post(CONST.url_teacher_example_delete);
		builder.headers.add("token", token);
		builder.params.add("practiceId", practiceId);

		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				// Unlike most calls here, success does not require a body, and a failure also
				// posts an event, marked failed.
				if(response.succeeded()){
					if (getResponseListener() != null) {
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.example_delete.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.succeed,
								CONST.HttpRequestType.example_delete, "");
						EventBus.getDefault().post(eventData);
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.example_delete.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.failed,
								CONST.HttpRequestType.example_delete, "");
						EventBus.getDefault().post(eventData);
					}
				}
			}
		});
	}

	/**
	 * Reloads lessons for the courses already parsed, so loadSummary or open must have filled
	 * courseList and courseMap first.
	 */
	public void loadLessons(){
		increaseRequestTimes();

		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		GetRequest.Builder builder = RequestFactory.get(CONST.url_teacher_lesson_load);
		builder.headers.add("token", token);
		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				if(response.succeeded() && response.result != null){
					JSONArray arrayLesson = response.result.optJSONArray("lessonList");
					if(arrayLesson != null){
						parseLessonList(arrayLesson);
					}

					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.lesson_load.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.succeed,
								CONST.HttpRequestType.lesson_load, "");
						EventBus.getDefault().post(eventData);
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.lesson_load.ordinal());
					}
				}
			}
		});
	}

	/**
	 * Loads the practices of all students and clazzes, because "0" for the student id makes the
	 * page group rows under course headers, and it always posts the EventBus event.
	 */
	public void loadPractices(final boolean refresh, CONST.PracticeFilter filter){
		loadPractices("0", "0", refresh, filter, true);
	}

	/**
	 * Loads the home summary, and the parse order matters here. Clazzes come first because they
	 * reset and refill courseList and courseMap. Courses come next because they only enrich
	 * entries in courseMap. Counts come last because they need both maps.
	 */
	public void loadSummary(){
		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		GetRequest.Builder builder = RequestFactory.get(CONST.url_teacher_load_summary);
		builder.headers.add("token", token);
		builder.param("requestSize", 2);
		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				if(response.succeeded() && response.result != null){
					JSONObject object = response.result;

					JSONArray arrayClazz = object.optJSONArray("clazzList");
					if(arrayClazz != null){
						parseClazzList(arrayClazz);
					}

					JSONArray arrayCourse = object.optJSONArray("courseList");
					if(arrayCourse != null){
						parseCourseList(arrayCourse);
					}

					JSONArray arrayPractice = object.optJSONArray("practiceList");
					if(arrayPractice != null){
						practiceList.clear();
						parsePracticeList(practiceList, arrayPractice);
					}

					JSONArray arrayCount = object.optJSONArray("countData");
					if(arrayCount != null){
						parseCountData(arrayCount);
					}

					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.summary_load.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.succeed,
								CONST.HttpRequestType.summary_load, "");
						EventBus.getDefault().post(eventData);
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.summary_load.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.failed,
								CONST.HttpRequestType.summary_load, "");
						EventBus.getDefault().post(eventData);
					}
				}
			}
		});
	}

	/**
	 * Opens one clazz and merges its data into the current state; the refreshed lists are only the
	 * group list, which is cleared, while the clazz list is appended to.
	 */
	public void open(long clazzId){
		increaseRequestTimes();

		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		GetRequest.Builder builder = RequestFactory.get(CONST.url_teacher_clazz_open);
		builder.headers.add("token", token);
		builder.param("clazzId", clazzId);

		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				if(response.succeeded() && response.result != null){
					JSONObject object = response.result;

					JSONObject objectClazz = object.optJSONObject("clazz");
					if(objectClazz != null){
						// parseClazz also appends a header course to courseList and replaces the
						// clazzMap entry, but nothing is cleared first, so opening the same clazz
						// twice adds it twice to clazzList and courseList.
						TeacherClazz clazz = parseClazz(objectClazz);
						clazzList.add(clazz);
					}

					JSONArray arrayCourse = object.optJSONArray("courseList");
					if(arrayCourse != null){
						parseCourseList(arrayCourse);
					}

					JSONArray arrayStudent = object.optJSONArray("studentList");
					if(arrayStudent != null){
						// The student array is parsed by KalleTeacherLessonRequest into this
						// object's studentList.
						KalleTeacherLessonRequest.parseStudentList(studentList, arrayStudent);
					}

					JSONArray arrayGroup = object.optJSONArray("groupList");
					if(arrayGroup != null){
						parseGroupList(arrayGroup);
					}

					JSONArray arrayCount = object.optJSONArray("countData");
					if(arrayCount != null){
						// Counts are added onto whatever the clazz and course already hold, so
						// repeating open on a clazz whose object was kept adds the same counts
						// again.
						parseCountData(arrayCount);
					}

					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_open.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.succeed,
								CONST.HttpRequestType.clazz_open, "");
						EventBus.getDefault().post(eventData);
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_open.ordinal());
					}
				}
			}
		});
	}

	/**
	 * Sends a multipart upload of one video file under "mediaUri" and one thumbnail under
	 * "thumbUri", together with the ids and text as plain form fields.
	 */
	public void uploadExample(String clazzId, String courseId, String editionId, String lessonId,
							  File video, File thumb, String content){
		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		ArrayList<UploadPart> listVideo = new ArrayList<UploadPart>();
		ArrayList<UploadPart> listThumb = new ArrayList<UploadPart>();
		FilePart partVideo = new FilePart(video);
		FilePart partThumb = new FilePart(thumb);
		listVideo.add(partVideo);
		listThumb.add(partThumb);

		MultipartBody.Builder bodyBuilder = MultipartBody.newBuilder();
		bodyBuilder.params.add("clazzId", clazzId);
		bodyBuilder.params.add("courseId", courseId);
		bodyBuilder.params.add("editionId", editionId);
		bodyBuilder.params.add("lessonId", lessonId);
		bodyBuilder.params.add("content", content);

		bodyBuilder.addParts("mediaUri", listVideo);
		bodyBuilder.addParts("thumbUri", listThumb);

		MultipartBody body = bodyBuilder.build();

		Request.RequestBuilder builder = RequestFactory.post(CONST.url_teacher_example_upload);
		builder.headers.add("token", token);
		builder.body = body;
		// The tag inherited from KalleBase is attached to the request.
		builder.tag = tag;

		builder.perform(new SimpleCallback<JSONObject>(getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				// 上传成功
				if(response.succeeded() && response.result != null){
					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.example_upload.ordinal());
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.example_upload.ordinal());
					}
				}
			}
		});
	}

	/**
	 * Posts a guidance note for a student's practice; the five-argument overload sends "0" as the
	 * practiceId.
	 */
	public void appendGuidance(String studentId, String clazzId, String courseId, String editionId, String practiceId, String content){
		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		Request.RequestBuilder builder = RequestFactory.post(CONST.url_teacher_guidance_append);
		builder.headers.add("token", token);
		builder.params.add("studentId", studentId);
		builder.params.add("clazzId", clazzId);
		builder.params.add("courseId", courseId);
		builder.params.add("editionId", editionId);
		builder.params.add("practiceId", practiceId);
		builder.params.add("content", content);

		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				if(response.succeeded() && response.result != null){
					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.guidance_upload.ordinal());

						TeacherEventData eventData = new TeacherEventData(
								TeacherEventData.EventType.network_done,
								TeacherEventData.EventState.succeed,
								CONST.HttpRequestType.guidance_upload, "");
						EventBus.getDefault().post(eventData);
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.guidance_upload.ordinal());
					}
				}
			}
		});
	}

	/**
	 * Requests one page of practices. A refresh asks for page 1; otherwise it asks for the stored
	 * pageIndex plus one, unless the last page was reached, in which case it asks for page 1
	 * again. For example, a stored index of 2 gives a request for page 3. Counts are parsed after
	 * the page, so they can land on the rows the page just created.
	 */
	public void loadPractices(String studentId, String clazzId, final boolean refresh, CONST.PracticeFilter filter, final boolean triggerEvent){
		final String STUDENT_ID = studentId;
		final String CLAZZ_ID = clazzId;

		String token = CONST.readString("token", "");
		if(TextUtils.isEmpty(token)){
			return;
		}

		int pageIndex = 1;
		if(!refresh){
			if(!practicePage.isLast()){
				pageIndex = practicePage.getPageIndex() + 1;
			}
		}

		Request.RequestBuilder builder = RequestFactory.post(CONST.url_teacher_practice_load);
		builder.headers.add("token", token);
		builder.params.add("studentId", STUDENT_ID);
		builder.params.add("clazzId", CLAZZ_ID);

		String s = filter.toString();
		builder.params.add("filter", s);
		builder.param("pageIndex", pageIndex);

		builder.perform(new SimpleCallback<JSONObject>(super.getContext()){
			@Override
			public void onResponse(Response<JSONObject, String> response){
				super.onResponse(response);

				if(response.succeeded() && response.result != null){
					JSONObject object = response.result;

					JSONObject objectPractice = object.optJSONObject("practices");
					if(objectPractice != null){
						// The student id is parsed as a number, and a value of zero or below
						// selects grouping with course headers, as used for the all-students view.
						parsePracticePage(Long.parseLong(STUDENT_ID) <= 0, objectPractice);
					}

					JSONArray arrayCount = object.optJSONArray("countData");
					if(arrayCount != null){
						parseDataCount(arrayCount);
					}

					if(getResponseListener() != null){
						getResponseListener().onHttpSucceed(CONST.HttpRequestType.practice_load.ordinal());

						// The listener is always told of success, but the EventBus event is posted
						// only when triggerEvent is true and a listener is set.
						if(triggerEvent){
							TeacherEventData eventData = new TeacherEventData(
									TeacherEventData.EventType.network_done,
									TeacherEventData.EventState.succeed,
									CONST.HttpRequestType.practice_load, "");
							EventBus.getDefault().post(eventData);
						}
					}
				}else{
					if(getResponseListener() != null){
						getResponseListener().onHttpFailed(CONST.HttpRequestType.practice_load.ordinal());
					}
				}
			}
		});
	}

	/**
	 * Groups practices into student rows in practicePage. When withCourse is set, the first
	 * practice seen for a clazz and course also creates a header row, so its key lands in the key
	 * list ahead of that course's students. Later practices for the same clazz, course and student
	 * are appended to the row that already exists, so the rows keep the order in which they first
	 * appeared across all loaded pages.
	 */
	private void parsePracticeList(boolean withCourse, JSONArray array){
		TeacherPractice practice;
		String key;
		TeacherStudent student;
		for(int i = 0; i < array.length(); i++){
			practice = parsePractice(array.optJSONObject(i));

			// one course-level entry per clazz and course ahead of its students
			if(withCourse){
				key = practice.getClazzId() + "-" + practice.getCourseId();
				if(practicePage.getDataMap().get(key) == null){
					TeacherStudent courseInfo = practice.getStudentInfo();
					courseInfo.setCourseData(true);
					practicePage.getDataMap().put(key, courseInfo);
					practicePage.getKeyList().add(key);
				}
			}

			key = practice.getClazzId() + "-" + practice.getCourseId() + "-" + practice.getStudentId();
			student = practicePage.getDataMap().get(key);
			if(student == null){
				student = practice.getStudentInfo();
				student.setCourseData(false);
				practicePage.getDataMap().put(key, student);
				practicePage.getKeyList().add(key);
			}
			student.getPracticeList().add(practice);
		}
	}

	/**
	 * Adds the lessons to the course, sums their practice and guidance into the course totals and
	 * picks the next lesson. For example, with states 上课, 上课, X, the first lesson fills the empty
	 * next lesson, the second is passed over because the name is now set, and the third replaces
	 * it and sets nextFound. If every lesson is 上课, the first lesson stays as the next one, or the
	 * value from detailList does if that name was already set.
	 */
	private void parseLesson(TeacherCourse course, JSONArray array){
		JSONObject object;
		for(int i = 0; i < array.length(); i++){
			object = array.optJSONObject(i);

			TeacherLesson lesson = new TeacherLesson();
			String lessonId = object.optString("lessonId");

			lesson.setLocalId(CONST.getLocalId());
			lesson.setLessonId(lessonId);
			lesson.setLessonNo(object.optInt("lessonNo"));
			lesson.setLessonName(object.optString("lessonName"));

			String capture = object.optString("capture");
			capture = FileUtil.changeFileExtension(capture, CONST.WebpImageExtension);
			lesson.setCapture(capture);

			String state = object.optString("lessonState");
			int practice = object.optInt("practice");
			int guidance = object.optInt("guidance");

			lesson.setPractice(practice);
			lesson.setGuidance(guidance);
			lesson.setLessonState(state);
			lesson.setAttendance(object.optInt("attendance"));

			// the first lesson whose state is not 上课 becomes the next lesson;
			// until then the first lesson seen fills the empty next lesson
			if(!CONST.LessonStateType.上课.toString().equalsIgnoreCase(state) && !course.isNextFound()){
				course.setNextLessonId(lesson.getLessonId());
				course.setNextLessonName(lesson.getLessonName());
				course.setNextLessonCapture(lesson.getCapture());
				course.setNextFound(true);
			}else if(TextUtils.isEmpty(course.getNextLessonName())){
				course.setNextLessonId(lesson.getLessonId());
				course.setNextLessonName(lesson.getLessonName());
				course.setNextLessonCapture(lesson.getCapture());
			}

			course.setPractice(course.getPractice() + practice);
			course.setGuidance(course.getGuidance() + guidance);

			JSONObject objectTopic = object.optJSONObject("topic");
			if(objectTopic != null){
				lesson.setTopicId(objectTopic.optString("topicId"));
				lesson.setTopicName(objectTopic.optString("topicName"));
			}

			course.getLessonList().add(lesson);
		}
	}

	/**
	 * Returns the live list, so changes a caller makes show up in later parsing and the other way
	 * round.
	 */
	public List<TeacherClazz> getClazzList(){
		return clazzList;
	}

	public HashMap<String, TeacherClazz> getClazzMap(){
		return clazzMap;
	}

	public List<TeacherCourse> getCourseList(){
		return courseList;
	}

	public HashMap<String, TeacherCourse> getCourseMap(){
		return courseMap;
	}

	public List<TeacherClazzGroup> getGroupList(){
		return groupList;
	}

	public List<TeacherPractice> getPracticeList(){
		return practiceList;
	}

	public MapPage<String, TeacherStudent> getPracticePage(){
		return practicePage;
	}

	/**
	 * Lets callers see how many loads have been attempted; nothing in this class resets it.
	 */
	public int getRequestTimes(){
		return requestTimes;
	}

	public List<TeacherStudent> getStudentList(){
		return studentList;
	}

	public void increaseRequestTimes(){
		requestTimes++;
	}

	/**
	 * Swaps in the caller's list; parsing afterwards clears and appends to that list.
	 */
	public void setClazzList(List<TeacherClazz> clazzList){
		this.clazzList = clazzList;
	}

	/**
	 * Only a LinkedHashMap is accepted, which keeps clazzes in insertion order.
	 */
	public void setClazzMap(LinkedHashMap<String, TeacherClazz> clazzMap){
		this.clazzMap = clazzMap;
	}

	public void setCourseList(List<TeacherCourse> courseList){
		this.courseList = courseList;
	}

	/**
	 * Swapping the map changes which courses the lesson, course and count parsers can find,
	 * because they look courses up only here.
	 */
	public void setCourseMap(LinkedHashMap<String, TeacherCourse> courseMap){
		this.courseMap = courseMap;
	}

	public void setGroupList(List<TeacherClazzGroup> groupList){
		this.groupList = groupList;
	}

	public void setPracticeList(List<TeacherPractice> practiceList){
		this.practiceList = practiceList;
	}

	/**
	 * The replacement page's isLast and pageIndex decide which page the next non-refresh
	 * loadPractices asks for.
	 */
	public void setPracticePage(MapPage<String, TeacherStudent> practicePage){
		this.practicePage = practicePage;
	}

	public void setStudentList(List<TeacherStudent> studentList){
		this.studentList = studentList;
	}
}
