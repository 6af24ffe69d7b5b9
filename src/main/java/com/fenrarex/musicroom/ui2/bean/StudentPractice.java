/*
 * Practice record with ids, times, notes, three flags and the related class, course, lesson,
 * edition, teacher and performer. filepath is a comma-separated string, and getVideoUrl and
 * getThumbUrl split it and return its first and second entries. All other members are plain
 * getters and setters.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.text.TextUtils;

public class StudentPractice {
    private String practiceId;
    private String recommendTime;
    private boolean guideRow;
    private String guideTime;
    private String guideNote;
    private boolean guided;
    private String submitTime;
    private String submitNote;
    private boolean example;
    /**
     * Read as "video,thumbnail"; both derived getters require at least two comma-separated parts.
     */
    private String filepath;

    private ClazzItem clazz;
    private CourseItem course;
    private LessonItem lesson;
    private EditionItem edition;
    private User teacher;
    private User performer;

    /**
     * Returns the trimmed second part, for example "a.mp4, a.jpg" gives "a.jpg"; a null or empty
     * filepath, or a single path such as "a.mp4", gives "". Parts after the second are ignored.
     */
    public String getThumbUrl() {
        if (!TextUtils.isEmpty(filepath)) {
            String[] urls = filepath.split(",");
            if (urls.length > 1) {
                return urls[1].trim();
            }
        }
        return "";
    }

    /**
     * Uses the same split, so "a.mp4, a.jpg" gives "a.mp4", but a lone "a.mp4" gives "" because it
     * needs two parts; "a.mp4," also gives "" since split drops trailing empty strings.
     */
    public String getVideoUrl() {
        if (!TextUtils.isEmpty(filepath)) {
            String[] urls = filepath.split(",");
            if (urls.length > 1) {
                return urls[0].trim();
            }
        }
        return "";
    }

    public ClazzItem getClazz() {
        return clazz;
    }

    public CourseItem getCourse() {
        return course;
    }

    public EditionItem getEdition() {
        return edition;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getGuideNote() {
        return guideNote;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public LessonItem getLesson() {
        return lesson;
    }

    public User getPerformer() {
        return performer;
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

    public User getTeacher() {
        return teacher;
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

    public void setClazz(ClazzItem clazz) {
        this.clazz = clazz;
    }

    public void setCourse(CourseItem course) {
        this.course = course;
    }

    public void setEdition(EditionItem edition) {
        this.edition = edition;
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

    public void setLesson(LessonItem lesson) {
        this.lesson = lesson;
    }

    public void setPerformer(User performer) {
        this.performer = performer;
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

    public void setTeacher(User teacher) {
        this.teacher = teacher;
    }
}
