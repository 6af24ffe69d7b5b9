/*
 * Plain data holder that groups a ClazzItem, CourseItem and LessonItem with a lecture duration, a
 * lecture count and a lesson state string. It has no logic and is not Parcelable.
 */
package com.fenrarex.musicroom.ui2.bean;

public class RecentLesson {
    private ClazzItem clazz;
    private CourseItem course;
    /**
     * An int here, while LessonItem keeps its own lectureDuration as a long. The two are separate
     * values.
     */
    private int lectureDuration;
    private int lectureTimes;
    private LessonItem lesson;
    /**
     * Independent of lesson.getLessonState(); nothing here keeps them in step.
     */
    private String lessonState;

    public ClazzItem getClazz() {
        return this.clazz;
    }

    public CourseItem getCourse() {
        return this.course;
    }

    public int getLectureDuration() {
        return this.lectureDuration;
    }

    public int getLectureTimes() {
        return this.lectureTimes;
    }

    public LessonItem getLesson() {
        return this.lesson;
    }

    public String getLessonState() {
        return this.lessonState;
    }

    public void setClazz(ClazzItem clazzItem) {
        this.clazz = clazzItem;
    }

    public void setCourse(CourseItem courseItem) {
        this.course = courseItem;
    }

    public void setLectureDuration(int lectureDuration) {
        this.lectureDuration = lectureDuration;
    }

    public void setLectureTimes(int lectureTimes) {
        this.lectureTimes = lectureTimes;
    }

    public void setLesson(LessonItem lessonItem) {
        this.lesson = lessonItem;
    }

    public void setLessonState(String lessonState) {
        this.lessonState = lessonState;
    }

   
}
