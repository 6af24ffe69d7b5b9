/*
 * Plain data holder for one practice record. It gathers the edition, class, student, teacher,
 * course and lesson the record belongs to, plus two media links, three time strings, two notes, an
 * id and two flags. It has only the implicit no-argument constructor and getter/setter pairs that
 * store and return values unchanged, with no validation or derived values. It does not implement
 * Parcelable, unlike the lesson models in this package, so it cannot be written into a Parcel the
 * way they are.
 */
package com.fenrarex.musicroom.ui.student.model;

public class StudentPractice {
    /**
     * guideNote and submitNote are separate fields. Nothing in this class links either note to the
     * guided flag or to the time fields.
     */
    private String guideNote;

    private String editionId;
    private String editionName;

    private String clazzId;
    private String clazzName;

    private String studentId;
    private String studentName;
    private String studentImage;

    private String teacherId;
    private String teacherName;

    private String courseId;
    private String courseName;

    private String lessonId;
    private String lessonName;

    private String videoUrl;
    private String thumbUrl;

    /**
     * The three times are held as raw strings, not parsed into dates, so their format is whatever
     * the caller supplies.
     */
    private String guideTime;
    /**
     * The explicit null initializer matches Java's default. A record whose submit time was never
     * set returns null from getSubmitTime.
     */
    private String submitTime = null;
    private String recommendTime;

    /**
     * Like every id in this class, practiceId is held as a String.
     */
    private String practiceId;

    private String submitNote;

    /**
     * guided and guideRow both start false and are independent: setting one never changes the
     * other or any other field.
     */
    private boolean guided;

    private boolean guideRow;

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

    public String getPracticeId() {
        return practiceId;
    }

    public String getRecommendTime() {
        return recommendTime;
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

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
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
