/*
 * Data holder for one practice entry shown under a course: who submitted it, for which class,
 * course, lesson and edition, its media path, and the teacher's guidance. The three flags example,
 * guideRow and guided decide which row layout CourseWithPractice binds. filepath packs video and
 * thumbnail into one comma-separated string, which getVideoUrl and getThumbUrl split apart.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.text.TextUtils;

public class PracticeItem {
    private String clazzId;
    private String clazzName;
    private String courseId;
    private String courseName;

    private String editionId;
    /**
     * Checked first when a row is bound, so it outranks guideRow.
     */
    private boolean example;
    /**
     * Read as video first, then thumbnail, separated by a comma, for example "v.mp4, t.jpg".
     */
    private String filepath;
    private String guideNote;
    /**
     * Marks an entry that stands for a teacher's guidance rather than a submission; its row binds
     * no video.
     */
    private boolean guideRow;
    /**
     * Time fields stay as strings. CourseWithPractice passes guideTime and submitTime to
     * DateUtil.timeSemantic for display.
     */
    private String guideTime;
    /**
     * Drives the guided or not-guided label on a submission row, and whether that row shows the
     * guidance block or the comment action.
     */
    private boolean guided;
    private String lessonCapture;
    private String lessonId;
    private String lessonName;
    /**
     * Compared with CONST.getUserId() to decide whether the delete action appears.
     */
    private String performerId;
    private String performerName;
    private String performerPictures;
    private String practiceId;
    private String recommendTime;
    private String submitNote;
    private String submitTime;

    private String teacherId;
    private String teacherName;
    private String teacherPictures;

    /**
     * Returns the second comma-separated part, trimmed, or "" when filepath is null, empty or has
     * one part. "v.mp4, t.jpg" gives "t.jpg", "a,b,c" gives "b", and because String.split drops
     * trailing empty parts, "v.mp4," also gives "".
     */
    public String getThumbUrl() {
        if (!TextUtils.isEmpty(filepath)) {
            String[] pathArr = filepath.split(",");
            if (pathArr.length > 1) {
                return pathArr[1].trim();
            }
        }

        return "";
    }

    /**
     * Returns the first part, trimmed, but only when at least two parts exist. "v.mp4 , t.jpg"
     * gives "v.mp4", while a path holding just "v.mp4" gives "".
     */
    public String getVideoUrl() {
        if (!TextUtils.isEmpty(filepath)) {
            String[] pathArr = filepath.split(",");
            if (pathArr.length > 1) {
                return pathArr[0].trim();
            }
        }
        return "";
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

    /**
     * Raw comma-joined value; getVideoUrl and getThumbUrl return its parts.
     */
    public String getFilepath() {
        return filepath;
    }

    public String getGuideNote() {
        return guideNote;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public String getLessonCapture() {
        return lessonCapture;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getPerformerId() {
        return performerId;
    }

    public String getPerformerName() {
        return performerName;
    }

    public String getPerformerPictures() {
        return performerPictures;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public String getRecommendTime() {
        return recommendTime;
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

    public String getTeacherPictures() {
        return teacherPictures;
    }

    public boolean isExample() {
        return example;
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

    public void setExample(boolean example) {
        this.example = example;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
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

    public void setLessonCapture(String lessonCapture) {
        this.lessonCapture = lessonCapture;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setPerformerId(String performerId) {
        this.performerId = performerId;
    }

    public void setPerformerName(String performerName) {
        this.performerName = performerName;
    }

    public void setPerformerPictures(String performerPictures) {
        this.performerPictures = performerPictures;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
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

    public void setTeacherPictures(String teacherPictures) {
        this.teacherPictures = teacherPictures;
    }
}
