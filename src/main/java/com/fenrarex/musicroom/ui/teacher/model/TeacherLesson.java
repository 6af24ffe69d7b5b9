/*
 * Holds one lesson of a course: number, name, state, capture, topic, time strings, several int
 * counters, a release flag and a list of TeacherLessonSlide. It is the middle level of a nested
 * Parcel structure. TeacherCourse writes its lessons with writeTypedList, and each lesson writes
 * its slides the same way, so the three writeToParcel methods and their Parcel constructors must
 * stay in step. Like TeacherCourse and TeacherLessonSlide, it is also Serializable.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherLesson implements Parcelable, Serializable {

    private String            lessonId;
    private int               lessonNo;
    private String            lessonName;
    private String            lessonState;
    private String            capture;
    private String            topicId;
    private String            topicName;
    private String            lessonTime;
    private String            availableTime;
    /**
     * These counters start at 0 on a new lesson, and the Parcel constructor overwrites them with
     * the parceled values.
     */
    private int               lectureCount = 0;
    private int               repeatLimit  = 0;
    private int               practice     = 0;
    private int               guidance     = 0;
    private int               attendance   = 0;
    /**
     * Set from CONST.getLocalId() in the no-argument constructor and restored from the Parcel, so
     * a parcel round trip keeps the same id for the lesson.
     */
    private long localId     = 0L;
    /**
     * Has no initializer, so it starts at 0 like the counters above. It is parceled as a plain
     * int.
     */
    private int  called;
    private boolean           released;

    private List<TeacherLessonSlide> slideList;

    /**
     * Creates an empty slide list so getSlideList is non-null on a new lesson.
     */
    public TeacherLesson() {
        slideList = new ArrayList<>();
        this.localId = CONST.getLocalId();
    }

    /**
     * The write order must match TeacherLesson(Parcel) field for field: strings and ints, localId
     * as a long, called, the flag, then the slide list. One unmatched change shifts every later
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeInt(this.lessonNo);
        dest.writeString(this.lessonName);
        dest.writeString(this.lessonState);
        dest.writeString(this.capture);
        dest.writeString(this.topicId);
        dest.writeString(this.topicName);
        dest.writeString(this.lessonTime);
        dest.writeString(this.availableTime);
        dest.writeInt(this.lectureCount);
        dest.writeInt(this.repeatLimit);
        dest.writeInt(this.practice);
        dest.writeInt(this.guidance);
        dest.writeInt(this.attendance);
        dest.writeLong(this.localId);
        dest.writeInt(this.called);
        // released goes out as 1 or 0. The reader checks == 1, which agrees with this because only
        // those two values are written.
        dest.writeInt(this.released ? 1 : 0);
        // Each slide is written by TeacherLessonSlide.writeToParcel, which does not include the
        // slide's localId.
        dest.writeTypedList(this.slideList);
    }

    public TeacherLesson(Parcel in) {
        this.lessonId = in.readString();
        this.lessonNo = in.readInt();
        this.lessonName = in.readString();
        this.lessonState = in.readString();
        this.capture = in.readString();
        this.topicId = in.readString();
        this.topicName = in.readString();
        this.lessonTime = in.readString();
        this.availableTime = in.readString();
        this.lectureCount = in.readInt();
        this.repeatLimit = in.readInt();
        this.practice = in.readInt();
        this.guidance = in.readInt();
        this.attendance = in.readInt();
        this.localId = in.readLong();
        this.called = in.readInt();
        this.released = in.readInt() == 1;
        // Slides come back through TeacherLessonSlide.CREATOR, whose constructor draws a new local
        // id for each slide. So slide ids change across a parcel round trip while this lesson's id
        // does not.
        this.slideList = in.createTypedArrayList(TeacherLessonSlide.CREATOR);
    }

    /**
     * Used by TeacherCourse(Parcel), through createTypedArrayList, to rebuild its lessonList.
     */
    public static final Parcelable.Creator<TeacherLesson> CREATOR =
            new Parcelable.Creator<TeacherLesson>() {
                @Override
                public TeacherLesson createFromParcel(Parcel source) {
                    return new TeacherLesson(source);
                }

                @Override
                public TeacherLesson[] newArray(int size) {
                    return new TeacherLesson[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAttendance() {
        return attendance;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public int getCalled() {
        return called;
    }

    public String getCapture() {
        return capture;
    }

    public int getGuidance() {
        return guidance;
    }

    public int getLectureCount() {
        return lectureCount;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonNo() {
        return lessonNo;
    }

    public String getLessonState() {
        return lessonState;
    }

    public String getLessonTime() {
        return lessonTime;
    }

    public long getLocalId() {
        return localId;
    }

    public int getPractice() {
        return practice;
    }

    public int getRepeatLimit() {
        return repeatLimit;
    }

    /**
     * Returns the live list that writeToParcel writes, not a copy.
     */
    public List<TeacherLessonSlide> getSlideList() {
        return slideList;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean isReleased() {
        return released;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public void setCalled(int called) {
        this.called = called;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    public void setLectureCount(int lectureCount) {
        this.lectureCount = lectureCount;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public void setLessonState(String lessonState) {
        this.lessonState = lessonState;
    }

    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public void setRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
    }

    /**
     * Stores the list by reference. A null list is parceled as a null marker and read back as
     * null.
     */
    public void setSlideList(List<TeacherLessonSlide> slideList) {
        this.slideList = slideList;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
