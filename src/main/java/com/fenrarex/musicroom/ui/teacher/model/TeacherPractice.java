/*
 * Carries one submitted student practice with the student, parent, class, course, lesson and
 * review details shown to a teacher, in flat string and boolean fields plus a long local ID. It is
 * Parcelable for passing between Android components, and also Serializable, which works because
 * every instance field is a String, boolean or long. getStudentInfo copies the student- and
 * class-related subset into a new TeacherStudent. writeToParcel and the Parcel constructor share
 * one positional order that differs from the field declaration order, so both must be edited
 * together.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 教师版练习相关信息的Model类
 */

public class TeacherPractice implements Parcelable, Serializable {

    /**
     * Drawn from CONST.getLocalId() in the no-argument constructor and restored from the Parcel
     * otherwise, so a parcel round trip keeps it.
     */
    private long localId; // 本地ID

    /**
     * The review fields guideNote, guideTime, recommendTime, guideRow and guided are parcelled
     * after the submission and identity fields, with the two booleans last.
     */
    private String guideNote; // 点评内容
    private String guideTime; // 点评时间
    /**
     * Travels through a Parcel as one byte: 1 for true, 0 for false.
     */
    private boolean guideRow; // 点评行
    private boolean guided; // 是否已点评
    private String recommendTime; // 推荐时间
    private String practiceId; // 练习ID
    private String submitTime; // 提交时间
    private String thumbUrl; // 视频缩略图Url
    private String videoUrl; // 视频Url
    private String submitNote; // 提交笔记
    private String clazzId; // 班级ID
    private String courseId; // 课程ID
    private String editionId; // 版本ID
    private String lessonId; // 课时ID
    private String studentId; // 学生ID
    private String teacherId; // 老师ID
    private String parentId; // 家长ID
    private String clazzName; // 班级名称
    private String courseName; // 课程名称
    private String editionName; // 版本名称
    private String lessonName; // 课时名称
    private String studentName; // 学生姓名
    private String studentImage; // 学生头像
    private String studentGender; // 学生性别
    private String birthDate; // 生日日期
    private String parentName; // 家长姓名
    private String parentPhone; // 家长联系方式
    private String teacherName; // 老师姓名

    /**
     * Only this constructor draws a fresh local ID; the Parcel constructor never calls CONST.
     */
    public TeacherPractice() {
        localId = CONST.getLocalId();
    }

    /**
     * Returns a new TeacherStudent on every call, filled from this practice's fields, so edits to
     * the result do not write back into this practice.
     */
    public TeacherStudent getStudentInfo() {
        TeacherStudent studentInfo = new TeacherStudent();
        studentInfo.setClazzId(clazzId);
        studentInfo.setClazzName(clazzName);
        studentInfo.setCourseId(courseId);
        studentInfo.setCourseName(courseName);
        studentInfo.setEditionId(editionId);
        studentInfo.setStudentId(studentId);
        studentInfo.setTeacherId(teacherId);
        studentInfo.setStudentName(studentName);
        // studentImage goes to setPictures and studentGender goes to setGender, so the names
        // differ between the two models.
        studentInfo.setPictures(studentImage);
        studentInfo.setGender(studentGender);
        studentInfo.setBirthDate(birthDate);
        studentInfo.setParentId(parentId);
        studentInfo.setParentName(parentName);
        studentInfo.setParentPhone(parentPhone);
        // lessonId, lessonName, editionName, teacherName and all submission and review fields are
        // left unset on the returned object by this method.
        return studentInfo;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        // practiceId comes right after localId, not in its declared position, and guideNote
        // follows submitNote; the Parcel constructor mirrors this exact sequence.
        dest.writeString(practiceId);
        dest.writeString(submitTime);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
        dest.writeString(submitNote);
        dest.writeString(guideNote);
        dest.writeString(clazzId);
        dest.writeString(courseId);
        dest.writeString(editionId);
        dest.writeString(lessonId);
        dest.writeString(studentId);
        dest.writeString(teacherId);
        dest.writeString(parentId);
        dest.writeString(clazzName);
        dest.writeString(courseName);
        dest.writeString(editionName);
        dest.writeString(lessonName);
        dest.writeString(studentName);
        dest.writeString(studentImage);
        dest.writeString(studentGender);
        dest.writeString(birthDate);
        dest.writeString(parentName);
        dest.writeString(parentPhone);
        dest.writeString(teacherName);
        dest.writeString(guideTime);
        dest.writeString(recommendTime);
        // Each flag goes out as a single byte, 1 for true and 0 for false, matching the readByte()
        // != 0 checks in the Parcel constructor.
        dest.writeByte((byte)(guideRow ? 1 : 0));
        dest.writeByte((byte)(guided ? 1 : 0));
    }

    /**
     * Must read in the same sequence writeToParcel writes. A field inserted in one method but not
     * the other shifts every later read, so strings land in the wrong fields and the two trailing
     * bytes are read from the wrong place.
     */
    public TeacherPractice(Parcel in) {
        localId = in.readLong();
        practiceId = in.readString();
        submitTime = in.readString();
        thumbUrl = in.readString();
        videoUrl = in.readString();
        submitNote = in.readString();
        guideNote = in.readString();
        clazzId = in.readString();
        courseId = in.readString();
        editionId = in.readString();
        lessonId = in.readString();
        studentId = in.readString();
        teacherId = in.readString();
        parentId = in.readString();
        clazzName = in.readString();
        courseName = in.readString();
        editionName = in.readString();
        lessonName = in.readString();
        studentName = in.readString();
        studentImage = in.readString();
        studentGender = in.readString();
        birthDate = in.readString();
        parentName = in.readString();
        parentPhone = in.readString();
        teacherName = in.readString();
        guideTime = in.readString();
        recommendTime = in.readString();
        // Any nonzero byte reads as true, so a written 1 restores true and a written 0 restores
        // false.
        guideRow = in.readByte() != 0;
        guided = in.readByte() != 0;
    }

    /**
     * Looked up by name when a Parcel rebuilds TeacherPractice instances, so it must stay public
     * static final and named CREATOR.
     */
    public static final Creator<TeacherPractice> CREATOR = new Creator<TeacherPractice>() {
        @Override
        public TeacherPractice createFromParcel(Parcel in) {
            return new TeacherPractice(in);
        }

        // Returns an array of the given size holding nulls.
        @Override
        public TeacherPractice[] newArray(int size) {
            return new TeacherPractice[size];
        }
    };

    public String getBirthDate() {
        return birthDate;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEditionId() {
        return editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public String getGuideNote() {
        return guideNote;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public long getLocalId() {
        return localId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getStudentGender() {
        return studentGender;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubmitNote() {
        return submitNote;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isGuideRow() {
        return guideRow;
    }

    public boolean isGuided() {
        return guided;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public void setGuideNote(String guideNote) {
        this.guideNote = guideNote;
    }

    public void setGuideRow(boolean guideRow) {
        this.guideRow = guideRow;
    }

    public void setGuideTime(String guideTime) {
        this.guideTime = guideTime;
    }

    public void setGuided(boolean guided) {
        this.guided = guided;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setStudentGender(String studentGender) {
        this.studentGender = studentGender;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentImage(String studentImage) {
        this.studentImage = studentImage;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubmitNote(String submitNote) {
        this.submitNote = submitNote;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
