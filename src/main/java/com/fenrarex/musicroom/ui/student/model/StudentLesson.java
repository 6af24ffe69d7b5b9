/*
 * Holds one lesson as the student screens show it and lets it travel through an Android Parcel.
 * Besides text fields it keeps three integer counters, a local id and a list of StudentLessonSlide
 * objects. writeToParcel and the Parcel constructor must stay in step: both handle the same
 * seventeen values in the same order, ending with the typed slide list. CREATOR hands each
 * incoming Parcel to that constructor, so a new field has to be added at the same position in both
 * methods. The other members are plain getters and setters with no checks.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StudentLesson implements Parcelable {
    private String lessonId;

    private int lessonNo;

    private String lessonName;

    private String lessonState;

    private String capture;

    private String topicId;
    private String topicName;

    private String lessonTime;

    private String reviewTips;
    private String practiceTips;

    private String availableTime;

    /**
     * practice, guidance and attendance start at 0 for a lesson built with the no-argument
     * constructor. The Parcel constructor overwrites them with whatever was written.
     */
    private int practice = 0;

    private int guidance = 0;

    private int attendance = 0;

    /**
     * localId is written as a long and read back, so a lesson keeps its local id across a Parcel
     * round trip, unlike its slides.
     */
    private long localId = 0l;

    private int called;

    /**
     * Starts as an empty list, so a freshly constructed lesson never returns null from
     * getSlideList. setSlideList or unparcelling can still leave it null.
     */
    private List<StudentLessonSlide> slideList = new ArrayList<>();

    /**
     * Leaves every field at its initializer or Java default, so the string fields stay null until
     * set.
     */
    public StudentLesson() {

    }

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
        dest.writeString(this.reviewTips);
        dest.writeString(this.practiceTips);
        dest.writeString(this.availableTime);
        dest.writeInt(this.practice);
        dest.writeInt(this.guidance);
        dest.writeInt(this.attendance);
        dest.writeLong(this.localId);
        dest.writeInt(this.called);
        // writeTypedList writes a count and then each slide through
        // StudentLessonSlide.writeToParcel. A null list is written as the count -1.
        dest.writeTypedList(this.slideList);
    }

    public StudentLesson(Parcel in) {
        this.lessonId = in.readString();
        this.lessonNo = in.readInt();
        this.lessonName = in.readString();
        this.lessonState = in.readString();
        this.capture = in.readString();
        this.topicId = in.readString();
        this.topicName = in.readString();
        this.lessonTime = in.readString();
        this.reviewTips = in.readString();
        this.practiceTips = in.readString();
        this.availableTime = in.readString();
        this.practice = in.readInt();
        this.guidance = in.readInt();
        this.attendance = in.readInt();
        this.localId = in.readLong();
        this.called = in.readInt();
        // createTypedArrayList builds a new ArrayList, or returns null when it reads the count -1.
        // A lesson parcelled with a null slide list therefore comes back with null here.
        this.slideList = in.createTypedArrayList(StudentLessonSlide.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the flattened data holds no file descriptors.
        return 0;
    }

    public static final Creator<StudentLesson> CREATOR = new Creator<StudentLesson>() {
        @Override
        public StudentLesson createFromParcel(Parcel source) {
            return new StudentLesson(source);
        }

        @Override
        public StudentLesson[] newArray(int size) {
            return new StudentLesson[size];
        }
    };

    public String getAvailableTime() {
        return availableTime;
    }

    public int getCalled() {
        return called;
    }

    public String getCapture() {
        return capture;
    }

    public int getAttendance() {
        return attendance;
    }

    public int getGuidance() {
        return guidance;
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

    public String getPracticeTips() {
        return practiceTips;
    }

    public String getReviewTips() {
        return reviewTips;
    }

    /**
     * Returns the held list itself, so a caller's changes to it alter this lesson.
     */
    public List<StudentLessonSlide> getSlideList() {
        return slideList;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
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

    public void setPracticeTips(String practiceTips) {
        this.practiceTips = practiceTips;
    }

    public void setReviewTips(String reviewTips) {
        this.reviewTips = reviewTips;
    }

    /**
     * Stores the given reference without copying it; passing null makes getSlideList return null.
     */
    public void setSlideList(List<StudentLessonSlide> slideList) {
        this.slideList = slideList;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
