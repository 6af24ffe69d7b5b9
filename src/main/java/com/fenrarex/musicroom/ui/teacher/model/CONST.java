/*
 * Central constants and helpers: picks one backend base address at class load, builds every
 * endpoint URL field from it, names the keys used in request and response data, declares the
 * category enums, and wraps the app's shared preferences. The static block fixes runningMode and
 * SERVER, and only afterwards are the url_ fields below it built by concatenation.
 * updateHostAddress later reassigns many of those fields from the same SERVER. The two action
 * enums turn a menu constant into a fresh ActionBase by reflection. Every preference getter and
 * writer except serverSetting goes through MusicApp.instance without a null check.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionAbout;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionExit;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionMyProfile;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionSeparator;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionUnregister;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionVersion;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionAbout;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionExit;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionMyGuide;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionMyLecture;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionMyProfile;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionMySigned;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionSeparator;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionUnregister;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionVersion;
import com.fenrarex.musicroom.util.StringUtil;

import java.lang.reflect.Constructor;

/**
 * Silences every compiler and IDE warning for the whole class, including those for the raw Class
 * and Constructor types used by the action enums.
 */
@SuppressWarnings("ALL")
public class CONST {
    /**
     * Base address used only when no server setting exists and runningMode is local; like the
     * other two fixed addresses it has no trailing slash, since paths starting with "/" are
     * appended to it.
     */
    public static final String localServer = "http://192.168.0.103:8080";
    /**
     * Base address taken when no setting exists and runningMode is release, which is the mode the
     * static block assigns.
     */
    public static final String releaseServer = "http://203.0.113.20";
    /**
     * Base address taken when no setting exists and runningMode is debug.
     */
    public static final String debugServer = "http://203.0.113.10:8080";
    /**
     * Blank final assigned exactly once, in the static block; every url_ field and fetchUrl is
     * this value plus a path beginning with "/", so it must not end in a slash.
     */
    public static final String SERVER;
    /**
     * The fine and coarse location permission names together, in a form that can be passed
     * wherever an array of permission names is expected.
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Suffix inserted before the extension by getSmallMediaUrl; the middle and large suffixes are
     * used the same way by getMiddleMediaUrl and getLargeMediaUrl.
     */
    public static final String small_file_postfix = "_sm";
    public static final String little_file_postfix = "_lt";
    public static final String middle_file_postfix = "_md";
    public static final String large_file_postfix = "_lg";
    /**
     * Not final, unlike the neighbouring constants, so any code can reassign it at run time and
     * later readers see the new value.
     */
    public static String WebpImageExtension = ".webp";
    /**
     * Blank final set at the top of the static block; it only decides the address when
     * serverSetting() returns null.
     */
    public static final RunningMode runningMode;
    /**
     * The s_field_ constants are key names; their string values, not the constant names, are what
     * get read or written. Several preference getters below use literal strings equal to some of
     * these values, such as "upgradeId" in getUpgradeId, so changing a constant here does not
     * change what those getters read.
     */
    public static final String s_field_upgradeId = "upgradeId";
    public static final String s_field_versionCode = "versionCode";
    public static final String s_field_appName = "appName";
    public static final String s_field_appType = "appType";
    public static final String s_field_title = "title";
    public static final String s_field_username = "username";
    public static final String s_field_realName = "realName";
    public static final String s_field_telephone = "telephone";
    public static final String s_field_companyId = "companyId";
    public static final String s_field_companyName = "companyName";
    /**
     * Shares the value "itemid" with s_field_hourId, and s_field_classroomName shares "title" with
     * s_field_title and s_field_hourName, so these constants are interchangeable as keys; changing
     * one value leaves the others as they are.
     */
    public static final String s_field_classroomId = "itemid";
    public static final String s_field_classroomName = "title";
    public static final String s_field_courseId = "courseId";
    public static final String s_field_courseName = "courseName";
    public static final String s_field_courseNote = "courseNote";
    public static final String s_field_smsCode = "smsCode";
    /**
     * All-lowercase unlike most keys here; key lookups are case-sensitive, so "schoolId" would not
     * match.
     */
    public static final String s_field_schoolId = "schoolid";
    public static final String s_field_userId = "userId";
    public static final String s_field_password = "password";
    public static final String s_field_childId = "childId";
    public static final String s_field_gender = "gender";
    public static final String s_field_birthDate = "birthDate";
    public static final String s_field_nickName = "nickName";
    public static final String s_field_signature = "signature";
    /**
     * The constant name says access token but the key is "token", the same literal getAccessToken
     * reads from preferences.
     */
    public static final String s_field_accessToken = "token";
    public static final String s_field_lectureCount = "lectureCount";
    public static final String s_field_countType = "countType";
    public static final String s_field_countValue = "countValue";
    public static final String s_field_mediaType = "mediaType";
    public static final String s_field_mediaFile = "mediaFile";
    public static final String s_field_mediaLocal = "mediaLocal";
    public static final String s_field_thumbFile = "thumbFile";
    public static final String s_field_beautyImage = "beautyImage";

    public static final String s_field_fingerprint = "fingerprint";
    public static final String s_field_requestSize = "requestSize";
    public static final String s_field_uploadIndex = "uploadIndex";
    public static final String s_field_exception = "exception";
    public static final String s_field_weather = "weather";
    public static final String s_field_mood = "mood";
    public static final String s_field_signRange = "signRange";
    public static final String s_field_signRemote = "signRemote";
    public static final String s_field_updateTime = "updateTime";
    public static final String s_field_receiver = "receiver";
    public static final String s_field_smsType = "smsType";
    public static final String s_field_companyType = "companyType";

    public static final String s_field_userType = "userType";

    /**
     * 分页属性
     */
    public static final String s_field_pageSize = "pageSize";
    public static final String s_field_pageIndex = "pageIndex";
    public static final String s_field_maxRows = "maxRows";
    /**
     * Named for rows but the key value is "totalElements"; code reading a total count through this
     * constant uses that value.
     */
    public static final String s_field_totalRows = "totalElements";
    public static final String s_field_totalPages = "totalPages";


    public static final String s_field_topicId = "topicId";
    public static final String s_field_topicName = "topicName";
    public static final String s_field_semester = "semester";
    public static final String s_field_schoolName = "schoolName";
    /**
     * Holds "guide", not "guideTimes"; s_field_guideTime below is a separate key.
     */
    public static final String s_field_guideTimes = "guide";
    public static final String s_field_guideTime = "guideTime";
    public static final String s_field_guideNote = "guideNote";
    public static final String s_field_practiceTimes = "practiceTimes";
    public static final String s_field_guideRow = "guideRow";
    public static final String s_field_practiceTime = "practiceTime";
    public static final String s_field_campusId = "campusId";
    public static final String s_field_campusName = "campusName";
    public static final String s_field_clazzId = "clazzId";
    public static final String s_field_clazzName = "clazzName";
    public static final String s_field_lessonNo = "lessonNo";
    public static final String s_field_lessonName = "lessonName";
    /**
     * Key value is "lectureRatio" although the constant is only called ratio.
     */
    public static final String s_field_ratio = "lectureRatio";
    public static final String s_field_signedTime = "signedTime";
    public static final String s_field_reviewTips = "reviewTips";
    public static final String s_field_practiceTips = "practiceTips";
    /**
     * Same value as s_object_course, just as s_field_practice matches s_object_practice; a field
     * constant and an object constant can name the same key.
     */
    public static final String s_field_course = "course";
    /**
     * The s_object_ constants name nested objects or lists rather than single values; this one
     * holds "materialList", spelled differently from its constant name.
     */
    public static final String s_object_materialist = "materialList";

    public static final String s_field_materialId = "materialId";
    public static final String s_field_materialNum = "materialNum";
    /**
     * Key value is "material", not "materialUrl".
     */
    public static final String s_field_materialUrl = "material";
    public static final String s_field_imageUrl = "imageUrl";
    public static final String s_field_thumbUrl = "thumbUrl";
    public static final String s_field_thumbnail = "thumbnail";

    public static final String s_object_topic = "topic";
    public static final String s_object_demoPage = "demoPage";
    public static final String s_object_demoList = "demoList";
    public static final String s_object_lessonList = "lessonList";
    public static final String s_object_courseList = "courseList";
    public static final String s_object_lessonLog = "lessonLog";
    public static final String s_object_student = "student";
    public static final String s_object_studentList = "studentList";
    public static final String s_object_lesson = "lesson";
    public static final String s_object_learnLog = "learnLog";
    public static final String s_object_slideList = "slideList";
    public static final String s_object_commentList = "commentList";
    public static final String s_object_praiseList = "praiseList";
    public static final String s_object_notice = "notice";
    public static final String s_object_noticeList = "noticeList";
    public static final String s_object_clazz = "clazz";
    public static final String s_object_clazzGroup = "clazzGroup";
    public static final String s_object_signedList = "signedList";
    public static final String s_object_timeList = "timeList";
    public static final String s_object_countData = "countData";
    public static final String s_object_practice = "practice";
    public static final String s_object_practiceList = "practiceList";
    public static final String s_object_practices = "practices";
    public static final String s_object_substitute = "substitute";
    public static final String s_object_substituteList = "substituteList";
    public static final String s_object_clazzList = "clazzList";
    public static final String s_object_parent = "parent";
    public static final String s_object_agreementList = "agreementList";

    public static final String s_object_agreement = "agreement";
    public static final String s_object_sender = "sender";
    public static final String s_object_detailList = "detailList";
    public static final String s_object_previous = "previous";
    public static final String s_object_children = "children";
    public static final String s_object_groupList = "groupList";
    public static final String s_object_performer = "performer";
    public static final String s_object_forumPage = "forumPage";
    public static final String s_object_teacher = "teacher";
    public static final String s_object_audioInfoList = "audioInfoList";
    public static final String s_object_subject = "subject";
    public static final String s_object_logDetail = "logDetail";
    public static final String s_object_edition = "edition";
    public static final String s_object_userSigned = "userSigned";
    public static final String s_object_lastLesson = "lastLesson";
    public static final String s_object_nextLesson = "nextLesson";
    public static final String s_object_bundle = "bundle";
    /**
     * Sits among the object keys but is a field key with the value "fragment".
     */
    public static final String s_field_fragment = "fragment";
    public static final String s_object_submitter = "submitter";
    public static final String s_object_relationList = "relationList";
    public static final String s_object_school = "school";
    public static final String s_object_previousUser = "previousUser";
    public static final String s_object_user = "user";
    public static final String s_object_campus = "campus";
    public static final String s_object_course = "course";
    public static final String s_object_child = "child";
    public static final String s_object_other = "other";
    public static final String s_field_signedId = "signedId";
    public static final String s_field_guided = "guided";
    public static final String s_field_commented = "commented";
    public static final String s_field_praised = "praised";
    public static final String s_field_previousId = "previousId";
    public static final String s_field_rootId = "rootId";
    /**
     * Equals s_object_previousUser; both resolve to "previousUser".
     */
    public static final String s_field_previousUser = "previousUser";
    public static final String s_field_commentId = "commentId";
    public static final String s_field_commentType = "commentType";
    public static final String s_field_messageType = "messageType";
    public static final String s_field_commentData = "commentData";
    public static final String s_field_praiseData = "praiseData";
    public static final String s_field_sourceId = "sourceId";
    public static final String s_field_contentType = "contentType";
    public static final String s_field_readTime = "readTime";
    public static final String s_field_sendTime = "sendTime";
    public static final String s_field_receivedTime = "receivedTime";
    public static final String s_field_dislikes = "dislikes";
    public static final String s_field_praises = "praises";
    public static final String s_field_favorites = "favorites";
    public static final String s_field_collected = "collected";
    public static final String s_field_shares = "shares";
    public static final String s_field_readers = "readers";
    public static final String s_field_comments = "comments";
    public static final String s_field_receiverId = "receiverId";
    public static final String s_field_senderId = "senderId";
    public static final String s_field_content = "content";
    public static final String s_field_recommend = "recommend";

    public static final String s_field_forumId = "forumId";
    public static final String s_field_frontendId = "frontendId";
    public static final String s_field_images = "images";

    public static final String s_field_videoUrl = "videoUrl";
    public static final String s_field_audios = "audios";
    public static final String s_field_arriveId = "arriveId";

    public static final String s_field_lessonId = "lessonId";

    public static final String s_field_called = "called";
    public static final String s_field_lessonNote = "lessonNote";
    public static final String s_field_filter = "filter";

    public static final String s_field_studentNo = "studentNo";
    public static final String s_field_studentId = "studentId";
    /**
     * Same value as s_object_student.
     */
    public static final String s_field_student = "student";
    /**
     * Reuses the "title" and "itemid" keys of the classroom constants for hour name and id.
     */
    public static final String s_field_hourName = "title";
    public static final String s_field_hourId = "itemid";

    public static final String s_field_lessonState = "lessonState";
    public static final String s_field_learnNote = "learnNote";

    public static final String s_field_learnType = "learnType";
    public static final String s_field_present = "present";
    public static final String s_field_absent = "absent";
    public static final String s_field_attendance = "attendance";
    public static final String s_field_comment = "comment";
    public static final String s_field_demoId = "demoId";
    public static final String s_field_slideId = "slideId";
    public static final String s_field_mediaUrls = "mediaUrls";
    public static final String s_field_mediaSize = "mediaSize";

    public static final String s_field_mediaUri = "mediaUri";
    public static final String s_field_smallUri = "smallMediaUri";
    public static final String s_field_middleUri = "middleMediaUri";
    public static final String s_field_largeUri = "largeMediaUri";
    public static final String s_field_localUri = "localUri";
    public static final String s_field_messageReceipt = "messageReceipt";
    public static final String s_field_localIds = "localIds";
    public static final String s_field_messageId = "messageId";
    public static final String s_field_messageIds = "messageIds";
    public static final String s_field_recommendTime = "recommendTime";
    public static final String s_field_availableTime = "availableTime";
    public static final String s_field_agreementId = "agreementId";
    public static final String s_field_agreementType = "agreementType";
    public static final String s_field_agreementTypes = "agreementTypes";
    public static final String s_field_agreementName = "agreementName";
    public static final String s_field_agreementPassed = "agreementPassed";
    public static final String s_field_subjectId = "subjectId";
    public static final String s_field_subjectIcon = "subjectIcon";
    public static final String s_field_lessonTime = "lessonTime";
    public static final String s_field_lessonStarted = "lessonStarted";
    /**
     * overTime and openTime map to the lowercase keys "endtime" and "begintime", unlike closeTime
     * and closeDate, which keep camel case.
     */
    public static final String s_field_overTime = "endtime";
    public static final String s_field_openTime = "begintime";
    public static final String s_field_closeTime = "closeTime";
    public static final String s_field_closeDate = "closeDate";
    public static final String s_field_prepareTimes = "beike";
    public static final String s_field_prepareLimit = "jbeike";
    public static final String s_field_repeatLimit = "repeatLimit";
    public static final String s_field_distance = "distance";
    public static final String s_field_distanceLimit = "distanceLimit";
    public static final String s_field_latitude = "latitude";
    public static final String s_field_longitude = "longitude";
    public static final String s_field_review = "review";
    public static final String s_field_reviewTime = "reviewTime";
    public static final String s_field_visibilityType = "visibilityType";
    public static final String s_field_downloadUrl = "downloadUrl";
    public static final String s_field_noticeId = "noticeId";
    public static final String s_field_noticeType = "noticeType";
    public static final String s_field_timeId = "timeId";
    public static final String s_field_timeType = "timeType";
    public static final String s_field_forenoon = "forenoon";
    public static final String s_field_afternoon = "afternoon";
    public static final String s_field_evening = "evening";
    public static final String s_field_lectured = "shke";
    public static final String s_field_filepath = "filepath";
    public static final String s_field_position = "position";
    public static final String s_field_released = "released";
    public static final String s_field_orderNo = "orderNo";
    public static final String s_field_slide = "slide";
    public static final String s_field_slides = "slides";
    public static final String s_field_guidanceTime = "guidanceTime";
    public static final String s_field_practiceId = "practiceId";
    /**
     * Page flags use the short keys "first" and "last".
     */
    public static final String s_field_firstPage = "first";
    public static final String s_field_lastPage = "last";
    /**
     * Key value is "unit".
     */
    public static final String s_field_unitName = "unit";
    public static final String s_field_subjectName = "subjectName";
    public static final String s_field_editionName = "editionName";
    public static final String s_field_editionId = "editionId";
    public static final String s_field_logId = "logId";
    public static final String s_field_logFrom = "logFrom";
    public static final String s_field_detailId = "detailId";
    public static final String s_field_all = "all";
    public static final String s_field_shapes = "shapes";
    public static final String s_field_startDate = "startDate";
    public static final String s_field_submitTime = "submitTime";
    public static final String s_field_submitNote = "submitNote";
    /**
     * Key value is "homeworkdesc", not "homeworkNote".
     */
    public static final String s_field_homeworkNote = "homeworkdesc";
    public static final String s_field_start = "start";
    public static final String s_field_finish = "finish";
    public static final String s_field_confirm = "confirm";
    public static final String s_field_input = "input";
    public static final String s_field_guidance = "guidance";
    public static final String s_field_practice = "practice";
    /**
     * Shape keys mix styles: file, type, index and text use snake_case with a "shape_" prefix,
     * while position and size use the bare names left, top, width and height.
     */
    public static final String s_field_shape_file = "shape_file";
    public static final String s_field_shape_type = "shape_type";
    public static final String s_field_shape_left = "left";
    public static final String s_field_shape_top = "top";
    public static final String s_field_shape_width = "width";
    public static final String s_field_shape_height = "height";
    public static final String s_field_shape_index = "shape_index";
    public static final String s_field_shape_text = "shape_text";
    public static final String s_field_capture = "capture";
    public static final String s_field_consume = "consume";
    public static final String s_field_feedback = "feedback";
    public static final String s_field_slideWidth = "slideWidth";
    public static final String s_field_slideHeight = "slideHeight";
    public static final String s_field_thumbUri = "thumbUri";
    /**
     * Snake_case like the shape keys, unlike the camel-case slide width and height keys above.
     */
    public static final String s_field_slide_captured = "slide_captured";
    public static final String s_field_startTime = "startTime";
    public static final String s_field_slide_index = "slide_index";
    public static final String s_field_processType = "processType";
    public static final String s_field_activity = "activity";
    public static final String s_field_address = "address";
    public static final String s_field_createTime = "createTime";
    public static final String s_field_description = "description";
    public static final String s_field_duration = "duration";
    public static final String s_field_groupId = "groupId";
    public static final String s_field_groups = "groups";
    public static final String s_field_homepage = "homepage";
    public static final String s_field_level = "level";
    public static final String s_field_managerId = "managerId";
    public static final String s_field_performerName = "performerName";
    /**
     * Same string as the preference key getAvatarImage reads, though that method uses its own
     * literal.
     */
    public static final String s_field_pictures = "pictures";
    public static final String s_field_room = "room";
    public static final String s_field_stage = "stage";

    /**
     * Codes for activity results; ordinal() runs from 0 for error to 8 for profile_edit, so
     * inserting or reordering constants shifts any value derived from the ordinal.
     */
    public enum ActivityRequestCode {
        error,
        image,
        crop,
        login,
        register,
        student_select,
        video,
        example_upload,
        profile_edit;
    }

    /**
     * Seven constants whose names are the text itself, so name() and valueOf() work on that exact
     * text; valueOf throws IllegalArgumentException for anything else.
     */
    public enum ClazzTimeType {
        周一,
        周二,
        周三,
        周四,
        周五,
        周六,
        周日;
    }

    /**
     * Three constants; as with every enum here, values() returns them in declaration order.
     */
    public enum MediaType {
        图片,
        音频,
        视频;
    }

    /**
     * Four constants; the first listed has ordinal 0.
     */
    public enum UserGender {
        未知,
        保密,
        男,
        女;
    }


    /**
     * valueOf needs the exact constant text, with no trimming or case folding.
     */
    public enum LessonStateType {
        备课,
        上课,
        播放,
        笔记;
    }

    /**
     * Shares two constant names with LessonStateType, but the two are separate types and their
     * constants never compare equal.
     */
    public enum LearnLogType {
        预习,
        复习,
        笔记,
        播放;
    }

    public enum NoticeVisibilityType {
        全部,
        管理员,
        老师,
        学员;
    }

    /**
     * Lowercase names, so name() yields "all", "example", "practice" or "guided"; "practice" also
     * equals the value of s_field_practice.
     */
    public enum PracticeFilter {
        all,
        example,
        practice,
        guided;
    }

    /**
     * Five constants; ordinal() runs 0 to 4 in the order shown, which matters to any code that
     * maps them to positions.
     */
    public enum HomeFragmentType {
        首页,
        课程,
        指导,
        练习,
        我的;
    }

    /**
     * Three constants; a stored string converts through valueOf only on an exact name match.
     */
    public enum UserType {
        教师,
        学员,
        家长;
    }

    /**
     * Menu entries for the teacher side: each of the nine constants binds an action class, and
     * getAction builds an instance of it. Every bound class must declare a constructor taking
     * exactly a Context and must be an ActionBase, or getAction fails at run time rather than at
     * compile time.
     */
    public enum TeacherActionType {
        分隔条(TeacherActionSeparator.class),
        我的资料(TeacherActionMyProfile.class),
        我的指导与示范(TeacherActionMyGuide.class),
        我的授课(TeacherActionMyLecture.class),
        我的签到(TeacherActionMySigned.class),
        关于我们(TeacherActionAbout.class),
        当前版本(TeacherActionVersion.class),
        注销(TeacherActionUnregister.class),
        退出(TeacherActionExit.class);

        /**
         * Set once by the constructor and never changed afterwards, though not declared final.
         */
        private Class actionClass;

        /**
         * The parameter is named sectionClass but it is stored as the action class.
         */
        TeacherActionType(Class sectionClass) {
            this.actionClass = sectionClass;
        }

        /**
         * Returns the bound class without creating an instance, so it never meets the reflection
         * errors getAction can raise.
         */
        public Class getActionClass() {
            return actionClass;
        }

        /**
         * Creates a new action on each call: looks up the Context constructor, opens it, invokes
         * it with the given context and casts the result. Two calls return two distinct objects.
         */
        public ActionBase getAction(Context context) {
            try {
                // getDeclaredConstructor matches only constructors declared by that class itself
                // with exactly this parameter type; a constructor taking a Context subclass such
                // as Activity would not be found and raises NoSuchMethodException.
                Constructor constructor = actionClass.getDeclaredConstructor(Context.class);
                // Lets a private or package-private constructor be invoked from here.
                constructor.setAccessible(true);
                // An exception thrown inside the constructor arrives wrapped in
                // InvocationTargetException and is caught below like the lookup and cast failures.
                return (ActionBase) constructor.newInstance(context);
            } catch (Exception e) {
                // Rethrows as Error, not Exception, so callers that catch Exception will not catch
                // it; the new Error carries the caught exception's message text and no cause.
                throw new Error("Cannot initialize sectionClass instance, the reason is " + e.getMessage());
            }

        }
    }

    /**
     * Student-side counterpart with six constants, using the same reflective construction and the
     * same requirements on each bound class.
     */
    public enum StudentActionType {
        分隔条(StudentActionSeparator.class),
        我的资料(StudentActionMyProfile.class),
        关于我们(StudentActionAbout.class),
        当前版本(StudentActionVersion.class),
        注销(StudentActionUnregister.class),
        退出(StudentActionExit.class);

        private Class actionClass;

        StudentActionType(Class sectionClass) {
            this.actionClass = sectionClass;
        }

        public Class getActionClass() {
            return actionClass;
        }

        /**
         * Same steps as the teacher version: exact Context constructor lookup, access opened, a
         * new instance per call, any failure rethrown as Error.
         */
        public ActionBase getAction(Context context) {
            try {
                Constructor constructor = actionClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                return (ActionBase) constructor.newInstance(context);
            } catch (Exception e) {
                throw new Error("Cannot initialize sectionClass instance, the reason is " + e.getMessage());
            }

        }
    }

    /**
     * Three constants; any string compared against name() must match character for character,
     * including the full-width letter in the last one.
     */
    public enum AgreementType {
        天昱教师端,
        天昱家长端,
        中乐Ｅ岸客户端;

    }

    /**
     * Four constants in the order shown; ordinal() runs 0 to 3.
     */
    public enum AppType {
        天昱老师端,
        天昱家长学员端,
        中乐C端,
        中乐B端;


    }

    /**
     * Single constant; name() yields "music_teacher".
     */
    public enum AppName {
        music_teacher;

    }

    /**
     * Twelve count type constants; ordinal() runs 0 to 11.
     */
    public enum CourseCountType {
        上课,
        到课,
        小班,
        复习,
        练习,
        推优,
        指导,
        点评,
        示范,
        练习次数,
        连续天数,
        累计天数;
    }

    /**
     * Three constants, ordinal 0 to 2.
     */
    public enum CommentType {
        点赞,
        反对,
        评论;
    }

    /**
     * Four constants, ordinal 0 to 3.
     */
    public enum SmsCodeType {
        注册,
        登录,
        修改密码,
        修改手机号;

    }

    /**
     * Five sources with mixed-case names, so "androidphone" would not pass valueOf.
     */
    public enum LessonLogFrom {
        Browser,
        AndroidPhone,
        AndroidOffline,
        iOS,
        WindowsOffline;
    }

    /**
     * Six upload states listed from waiting through failed; the enum itself does not restrict
     * which state may follow which.
     */
    public enum MediaUploadState {
        waiting,
        start,
        uploading,
        succeed,
        cancel,
        failed;
    }

    /**
     * Request kinds; none comes first with ordinal 0, and every name is lowercase snake case.
     */
    public enum HttpRequestType {
        none,
        login,
        sign,
        info_update,
        media_upload,
        password_reset,
        agreement_load,
        agreement_open,
        demo_load,
        carousel_load,
        recent_load,
        course_load,
        summary_load,
        material_load,
        clazz_list,
        clazz_load,
        clazz_open,
        clazz_group_add,
        clazz_group_delete,
        clazz_group_load,
        clazz_lesson_load,
        clazz_student_load,
        clazz_practice_load,
        lesson_load,
        lesson_open,
        lesson_start_lecture,
        lesson_close_lecture,
        lesson_start_prepare,
        lesson_close_prepare,
        lesson_start_play,
        lesson_stop_play,
        lesson_call,
        lesson_note,
        lesson_start_learn,
        lesson_close_learn,
        practice_load,
        practice_upload,
        practice_delete,
        guidance_upload,
        example_upload,
        example_delete,
        my_guide,
        my_lecture,
        my_signed,
        notice_send,
        notice_send_load,
        notice_receive_load,
        notice_delete,
        forum_load,
        forum_more,
        forum_append,
        forum_comment_append,
        leave_append
    }

    /**
     * The three modes the static block checks; only local and debug have explicit branches, and
     * release falls through to the else.
     */
    public enum RunningMode {
        local,
        release,
        debug;

    }

    /**
     * Five shape kinds; lowercase, so name() compares directly with lowercase type text.
     */
    public enum CourseWareShapeType {
        group,
        text,
        image,
        audio,
        video;
    }


    static {
        // The only assignment of runningMode; changing it here switches which fixed address is
        // used when no server setting exists.
        runningMode = RunningMode.release;
        // A server setting always wins over runningMode. The setting is read during class
        // initialization only, so changing the "server" preference later does not change SERVER
        // for the life of the process.
        if (serverSetting() != null) {
            // Strips any run of trailing slashes; serverSetting() is called a second time here and
            // has already stripped them, so the result is the same.
            SERVER = serverSetting().replaceAll("/+$", "");
        } else if (runningMode.equals(RunningMode.local)) {
            SERVER = localServer;
        } else if (runningMode.equals(RunningMode.debug)) {
            SERVER = debugServer;
        } else {
            SERVER = releaseServer;
        }
    }

    /**
     * These fields must stay textually after the static block: static initializers run in source
     * order, and Java rejects reading the blank final SERVER before it is assigned. They are
     * non-final so updateHostAddress can reassign them.
     */
    public static String url_upload = SERVER + "/upload";
    public static String fetchUrl = SERVER + "/api/index/show";
    public static String url_smscode_send = SERVER + "/ajax/sms/code/send";
    public static String url_password_reset = SERVER + "/ajax/password/reset";
    /**
     * updateHostAddress replaces this with the "/ajax/app/teacher/login" path, so the login
     * address depends on whether that method has run.
     */
    public static String url_login = SERVER + "/ajax/app/login";
    public static String url_info_update = SERVER + "/ajax/app/user/info/update";
    public static String url_exception = SERVER + "/ajax/app/exception/save";
    /**
     * Rebuilt with the same path by updateHostAddress.
     */
    public static String url_last_version = SERVER + "/ajax/app/version/last";

    /**
     * Neither media URL is reassigned by updateHostAddress, so both keep their class-load value.
     */
    public static String url_media_upload = SERVER + "/ajax/web/content/media/upload";
    public static String url_media_remove = SERVER + "/ajax/web/content/media/remove";

    public static String url_teacher_load_agreement = SERVER + "/ajax/web/content/agreement/load";
    public static String url_teacher_open_agreement = SERVER + "/ajax/web/content/agreement/open";

    public static String url_teacher_signIn = SERVER + "/ajax/app/teacher/sign";
    public static String url_teacher_load_demo = SERVER + "/ajax/app/teacher/demo/load";
    /**
     * Starts as "/ajax/app/recent/load"; updateHostAddress switches it to
     * "/ajax/app/teacher/recent/load".
     */
    public static String url_teacher_load_recent = SERVER + "/ajax/app/recent/load";
    public static String url_teacher_load_summary = SERVER + "/ajax/app/teacher/summary/load";
    /**
     * Same path as url_teacher_lesson_load below, so both fields address one endpoint.
     */
    public static String url_teacher_load_lessons = SERVER + "/ajax/app/teacher/lesson/load";
    public static String url_teacher_load_courses = SERVER + "/ajax/app/teacher/course/load";
    /**
     * The material, forum and comment URLs are not reassigned by updateHostAddress.
     */
    public static String url_teacher_load_material = SERVER + "/ajax/app/teacher/course/material/load";
    public static String url_teacher_forum_load = SERVER + "/ajax/app/teacher/course/forum/load";
    public static String url_teacher_forum_append = SERVER + "/ajax/app/teacher/course/forum/append";

    public static String url_teacher_comment_append = SERVER + "/ajax/app/teacher/course/comment/append";

    public static String url_teacher_load_carousel = SERVER + "/ajax/app/teacher/carousel/load";

    public static String url_teacher_clazz_load = SERVER + "/ajax/app/teacher/clazz/load";
    public static String url_teacher_clazz_open = SERVER + "/ajax/app/teacher/clazz/open";
    public static String url_teacher_clazz_list = SERVER + "/ajax/app/teacher/clazz/list";
    public static String url_teacher_clazz_group_load = SERVER + "/ajax/app/teacher/clazz/group/load";
    public static String url_teacher_clazz_student_load = SERVER + "/ajax/app/teacher/clazz/student/load";

    public static String url_teacher_lesson_load = SERVER + "/ajax/app/teacher/lesson/load";
    public static String url_teacher_lesson_open = SERVER + "/ajax/app/teacher/lesson/open";

    public static String url_teacher_lesson_start_lecture = SERVER + "/ajax/app/teacher/lesson/lecture/start";
    public static String url_teacher_lesson_close_lecture = SERVER + "/ajax/app/teacher/lesson/lecture/close";

    public static String url_teacher_lesson_start_play = SERVER + "/ajax/app/teacher/lesson/play/start";
    public static String url_teacher_lesson_stop_play = SERVER + "/ajax/app/teacher/lesson/play/stop";

    public static String url_teacher_lesson_start_prepare = SERVER + "/ajax/app/teacher/lesson/prepare/start";
    public static String url_teacher_lesson_close_prepare = SERVER + "/ajax/app/teacher/lesson/prepare/close";

    public static String url_teacher_lesson_call = SERVER + "/ajax/app/teacher/lesson/call";
    public static String url_teacher_lesson_note = SERVER + "/ajax/app/teacher/lesson/note";
    /**
     * Group set and delete live under the clazz path even though the fields are named for lessons.
     */
    public static String url_teacher_lesson_group_set = SERVER + "/ajax/app/teacher/clazz/group/set";
    public static String url_teacher_lesson_group_delete = SERVER + "/ajax/app/teacher/clazz/group/delete";

    public static String url_teacher_practice_load = SERVER + "/ajax/app/teacher/practice/load";

    public static String url_teacher_guidance_append = SERVER + "/ajax/app/teacher/guidance/append";
    public static String url_teacher_recommend_append = SERVER + "/ajax/app/teacher/recommend/append";
    public static String url_teacher_leave_append = SERVER + "/ajax/app/teacher/leave/append";

    public static String url_teacher_example_upload = SERVER + "/ajax/app/teacher/example/upload";
    public static String url_teacher_example_delete = SERVER + "/ajax/app/teacher/example/delete";

    public static String url_teacher_load_my_guide = SERVER + "/ajax/app/teacher/my/guide";
    public static String url_teacher_load_my_lecture = SERVER + "/ajax/app/teacher/my/lecture";
    public static String url_teacher_load_my_signed = SERVER + "/ajax/app/teacher/my/signed";

    public static String url_teacher_notice_send = SERVER + "/ajax/app/teacher/notice/send";
    public static String url_teacher_notice_delete = SERVER + "/ajax/app/teacher/notice/delete";
    public static String url_teacher_notice_send_list = SERVER + "/ajax/app/teacher/notice/send/list";
    public static String url_teacher_notice_receive_list = SERVER + "/ajax/app/teacher/notice/receive/list";

    public static String url_teacher_student_load = SERVER + "/ajax/app/teacher/student/load";

    /**
     * These two use "/ajax/teacher/" without the "app" segment, unlike the other teacher
     * endpoints.
     */
    public static String url_teacher_fetch_classroom = SERVER + "/ajax/teacher/classrooms";
    public static String url_teacher_fetch_course = SERVER + "/ajax/teacher/mycourse";


    /**
     * Student endpoints use the "family" segment in place of "teacher".
     */
    public static String url_student_summary_load = SERVER + "/ajax/app/family/summary/load";
    public static String url_student_load_demo = SERVER + "/ajax/app/family/demo/load";
    public static String url_student_load_carousel = SERVER + "/ajax/app/family/carousel/load";
    public static String url_student_load_recent = SERVER + "/ajax/app/family/recent/load";
    public static String url_student_load_courses = SERVER + "/ajax/app/family/course/load";

    public static String url_student_clazz_load = SERVER + "/ajax/app/family/clazz/load";

    public static String url_student_practice_load = SERVER + "/ajax/app/family/practice/load";
    public static String url_student_practice_upload = SERVER + "/ajax/app/family/practice/upload";
    public static String url_student_practice_delete = SERVER + "/ajax/app/family/practice/delete";

    public static String url_student_lesson_load = SERVER + "/ajax/app/family/lesson/load";
    public static String url_student_lesson_open = SERVER + "/ajax/app/family/lesson/open";
    public static String url_student_lesson_start_learn = SERVER + "/ajax/app/family/lesson/learn/start";
    public static String url_student_lesson_close_learn = SERVER + "/ajax/app/family/lesson/learn/close";
    public static String url_student_lesson_start_play = SERVER + "/ajax/app/family/lesson/play/start";
    public static String url_student_lesson_stop_play = SERVER + "/ajax/app/family/lesson/play/stop";
    public static String url_student_lesson_note = SERVER + "/ajax/app/family/lesson/note";

    public static String url_student_notice_receive_list = SERVER + "/ajax/app/family/notice/receive/list";

    /**
     * Counter behind getLocalId; it lives in memory only, so it starts again at 0 whenever the
     * class is loaded in a new process.
     */
    private static long localId = 0;

    /**
     * Pre-increments, so the first call returns 1, the second 2, and so on.
     */
    public static long getLocalId() {
        return ++localId;
    }

    /**
     * Reassigns most url_ fields by concatenating SERVER with the same paths as above. Since
     * SERVER is final, the base is the one chosen at class load; fields not assigned here keep
     * their earlier values.
     */
    public static void updateHostAddress() {

        url_upload = SERVER + "/upload";
        fetchUrl = SERVER + "/api/index/show";
        url_smscode_send = SERVER + "/ajax/sms/code/send";
        url_password_reset = SERVER + "/ajax/password/reset";
        // Login path differs from the class-load value "/ajax/app/login".
        url_login = SERVER + "/ajax/app/teacher/login";
        url_teacher_signIn = SERVER + "/ajax/app/teacher/sign";
        url_exception = SERVER + "/ajax/app/exception/save";
        url_last_version = SERVER + "/ajax/app/version/last";

        url_teacher_load_agreement = SERVER + "/ajax/web/content/agreement/load";
        url_teacher_open_agreement = SERVER + "/ajax/web/content/agreement/open";

        url_teacher_load_demo = SERVER + "/ajax/app/teacher/demo/load";
        // Differs from the initial "/ajax/app/recent/load" path.
        url_teacher_load_recent = SERVER + "/ajax/app/teacher/recent/load";
        url_teacher_load_summary = SERVER + "/ajax/app/teacher/summary/load";
        url_teacher_load_lessons = SERVER + "/ajax/app/teacher/lesson/load";
        url_teacher_load_courses = SERVER + "/ajax/app/teacher/course/load";

        url_teacher_load_carousel = SERVER + "/ajax/app/teacher/carousel/load";

        url_teacher_clazz_load = SERVER + "/ajax/app/teacher/clazz/load";
        url_teacher_clazz_open = SERVER + "/ajax/app/teacher/clazz/open";
        url_teacher_clazz_list = SERVER + "/ajax/app/teacher/clazz/list";
        url_teacher_clazz_group_load = SERVER + "/ajax/app/teacher/clazz/group/load";
        url_teacher_clazz_student_load = SERVER + "/ajax/app/teacher/clazz/student/load";

        url_teacher_lesson_load = SERVER + "/ajax/app/teacher/lesson/load";
        url_teacher_lesson_open = SERVER + "/ajax/app/teacher/lesson/open";

        url_teacher_lesson_start_lecture = SERVER + "/ajax/app/teacher/lesson/lecture/start";
        url_teacher_lesson_close_lecture = SERVER + "/ajax/app/teacher/lesson/lecture/close";

        url_teacher_lesson_start_play = SERVER + "/ajax/app/teacher/lesson/play/start";
        url_teacher_lesson_stop_play = SERVER + "/ajax/app/teacher/lesson/play/stop";

        url_teacher_lesson_start_prepare = SERVER + "/ajax/app/teacher/lesson/prepare/start";
        url_teacher_lesson_close_prepare = SERVER + "/ajax/app/teacher/lesson/prepare/close";

        url_teacher_lesson_call = SERVER + "/ajax/app/teacher/lesson/call";
        url_teacher_lesson_note = SERVER + "/ajax/app/teacher/lesson/note";
        url_teacher_lesson_group_set = SERVER + "/ajax/app/teacher/clazz/group/set";
        url_teacher_lesson_group_delete = SERVER + "/ajax/app/teacher/clazz/group/delete";

        url_teacher_practice_load = SERVER + "/ajax/app/teacher/practice/load";

        url_teacher_guidance_append = SERVER + "/ajax/app/teacher/guidance/append";
        url_teacher_recommend_append = SERVER + "/ajax/app/teacher/recommend/append";
        url_teacher_leave_append = SERVER + "/ajax/app/teacher/leave/append";
        url_teacher_example_upload = SERVER + "/ajax/app/teacher/example/upload";
        url_teacher_example_delete = SERVER + "/ajax/app/teacher/example/delete";

        url_teacher_load_my_guide = SERVER + "/ajax/app/teacher/my/guide";
        url_teacher_load_my_lecture = SERVER + "/ajax/app/teacher/my/lecture";
        url_teacher_load_my_signed = SERVER + "/ajax/app/teacher/my/signed";

        url_teacher_notice_send = SERVER + "/ajax/app/teacher/notice/send";
        url_teacher_notice_delete = SERVER + "/ajax/app/teacher/notice/delete";
        url_teacher_notice_send_list = SERVER + "/ajax/app/teacher/notice/send/list";
        url_teacher_notice_receive_list = SERVER + "/ajax/app/teacher/notice/receive/list";

        url_teacher_student_load = SERVER + "/ajax/app/teacher/student/load";

        url_teacher_fetch_classroom = SERVER + "/ajax/teacher/classrooms";
        url_teacher_fetch_course = SERVER + "/ajax/teacher/mycourse";


        url_student_summary_load = SERVER + "/ajax/app/family/summary/load";
        url_student_load_demo = SERVER + "/ajax/app/family/demo/load";
        url_student_load_carousel = SERVER + "/ajax/app/family/carousel/load";
        url_student_load_recent = SERVER + "/ajax/app/family/recent/load";
        url_student_load_courses = SERVER + "/ajax/app/family/course/load";

        url_student_clazz_load = SERVER + "/ajax/app/family/clazz/load";

        url_student_practice_load = SERVER + "/ajax/app/family/practice/load";
        url_student_practice_upload = SERVER + "/ajax/app/family/practice/upload";
        url_student_practice_delete = SERVER + "/ajax/app/family/practice/delete";

        url_student_lesson_load = SERVER + "/ajax/app/family/lesson/load";
        url_student_lesson_open = SERVER + "/ajax/app/family/lesson/open";
        url_student_lesson_start_learn = SERVER + "/ajax/app/family/lesson/learn/start";
        url_student_lesson_close_learn = SERVER + "/ajax/app/family/lesson/learn/close";
        url_student_lesson_start_play = SERVER + "/ajax/app/family/lesson/play/start";
        url_student_lesson_stop_play = SERVER + "/ajax/app/family/lesson/play/stop";
        url_student_lesson_note = SERVER + "/ajax/app/family/lesson/note";

        url_student_notice_receive_list = SERVER + "/ajax/app/family/notice/receive/list";

    }

    /**
     * Reads the comma-separated "pictures" preference and returns its first entry, or null when it
     * is missing or empty. For "a.webp,b.webp" the result is "a.webp"; a value with no comma is
     * returned whole.
     */
    public static String getAvatarImage() {
        String avatarImage = readString("pictures", "");
        if (TextUtils.isEmpty(avatarImage)) {
            return null;
        }
        String[] avatarImages = avatarImage.split(",");
        return avatarImages[0];
    }

    /**
     * Same splitting as the no-argument version, applied to the given text instead of the
     * preference: null or empty yields null, otherwise the part before the first comma.
     */
    public static String getAvatarImage(String avatarImageUrl) {
        if (TextUtils.isEmpty(avatarImageUrl)) {
            return null;
        }
        String[] avatarImages = avatarImageUrl.split(",");
        return avatarImages[0];
    }


    /**
     * Empty string, not null, when no telephone is stored.
     */
    public static String getTelephone() {
        return readString("telephone", "");
    }

    /**
     * Builds the result as the part before the last dot, then "_lg", then a dot, then the part
     * after the last dot, both parts coming from StringUtil. With parts "song" and "mp3" the
     * result is "song_lg.mp3".
     */
    public static String getLargeMediaUrl(String mediaUrl) {
        return StringUtil.substringBeforeLast(mediaUrl, ".") + large_file_postfix + "." + StringUtil.substringAfterLast(mediaUrl, ".");
    }

    /**
     * Same construction with "_md"; parts "photo" and "jpg" give "photo_md.jpg".
     */
    public static String getMiddleMediaUrl(String mediaUrl) {
        return StringUtil.substringBeforeLast(mediaUrl, ".") + middle_file_postfix + "." + StringUtil.substringAfterLast(mediaUrl, ".");
    }

    /**
     * Same construction with "_sm"; parts "photo" and "jpg" give "photo_sm.jpg".
     */
    public static String getSmallMediaUrl(String mediaUrl) {
        return StringUtil.substringBeforeLast(mediaUrl, ".") + small_file_postfix + "." + StringUtil.substringAfterLast(mediaUrl, ".");
    }

    /**
     * This and the other string getters return the given default "" when the key is absent.
     */
    public static String getUsername() {
        return readString("username", "");
    }

    public static String getBirthDate() {
        return readString("birthDate", "");
    }

    public static String getGender() {
        return readString("gender", "");
    }

    public static String getAccessToken() {
        return readString("token", "");
    }

    /**
     * Returns a boxed Boolean from the boolean "password" preference, false when absent; it
     * reports a stored flag, not a text value.
     */
    public static Boolean getPassword() {
        return readBoolean("password");
    }

    public static String getSignature() {
        return readString("signature", "");
    }

    /**
     * Android's getString throws ClassCastException when the key holds a non-string value, so the
     * catch retries the key as a long and returns it as text, for example 42 becomes "42". An
     * absent key returns "" from the first read and never reaches the fallback.
     */
    public static String getUserId() {
        try {
            return readString("userId", "");
        } catch (Exception e) {
            return String.valueOf(readLong("userId", 0l));
        }
    }

    public static String getUserType() {
        return readString("userType", "");
    }

    /**
     * 0 when no upgrade id is stored; the 0L default is boxed to match readLong's parameter.
     */
    public static long getUpgradeId() {
        return readLong("upgradeId", 0L);
    }


    /**
     * commit() writes synchronously and blocks the calling thread until the write finishes; its
     * boolean result is ignored. The other writePreference overloads do the same.
     */
    public static void writePreference(String key, String value) {
        MusicApp.instance.getPreferences().edit().putString(key, value).commit();
    }

    /**
     * The backend address from the setting: preference "server", else the system property
     * musicroom.server; null when neither is set. Without a trailing slash, as the fixed addresses
     * (the code appends "/ajax/...").
     */
    public static String serverSetting() {
        // Returns to the system property path when MusicApp.instance is null instead of throwing,
        // unlike the other preference helpers.
        String server = MusicApp.instance == null ? null : MusicApp.instance.getPreferences().getString("server", null);
        // TextUtils.isEmpty treats both null and "" as absent, so an empty "server" preference
        // falls back to the system property.
        server = TextUtils.isEmpty(server) ? System.getProperty("musicroom.server") : server;
        // Removes every trailing slash, so a value ending in "//" loses both.
        return server == null ? null : server.replaceAll("/+$", "");
    }

    /**
     * Needs MusicApp.instance set, or it throws NullPointerException; Android throws
     * ClassCastException if the key holds another type.
     */
    public static String readString(String key, String defaultValue) {
        return MusicApp.instance.getPreferences().getString(key, defaultValue);
    }

    /**
     * The Float is unboxed for putFloat, so passing null throws NullPointerException.
     */
    public static void writePreference(String key, Float value) {
        MusicApp.instance.getPreferences().edit().putFloat(key, value).commit();
    }

    /**
     * Stores an int; reading the same key later with readLong or readString throws
     * ClassCastException because the stored type differs.
     */
    public static void writePreference(String key, int value) {
        MusicApp.instance.getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * Unboxed like the Float overload; a null value throws NullPointerException.
     */
    public static void writePreference(String key, Long value) {
        MusicApp.instance.getPreferences().edit().putLong(key, value).commit();
    }

    /**
     * Read back with readBoolean.
     */
    public static void writePreference(String key, boolean value) {
        MusicApp.instance.getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * false when the key is absent; there is no overload taking another default.
     */
    public static boolean readBoolean(String key) {
        return MusicApp.instance.getPreferences().getBoolean(key, false);
    }

    /**
     * The default is unboxed for getLong, so a null default throws NullPointerException even when
     * the key exists; the result is boxed again on return.
     */
    public static Long readLong(String key, Long defaultValue) {
        return MusicApp.instance.getPreferences().getLong(key, defaultValue);
    }
}
