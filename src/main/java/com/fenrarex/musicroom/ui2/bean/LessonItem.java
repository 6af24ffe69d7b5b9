/*
 * Parcelable description of one lesson: ids for course, edition and lesson, display names, state
 * strings, lecture counters, a repeat limit, and a nested TopicItem, EditionItem and SlideItem
 * list. writeToParcel and the Parcel constructor must keep the same field order and types, because
 * a Parcel stores values by position. Nested objects are written and read through their own
 * CREATORs.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LessonItem implements Parcelable {
    public static final Creator<LessonItem> CREATOR = new Creator<LessonItem>() {
        public LessonItem createFromParcel(Parcel parcel) {
            return new LessonItem(parcel);
        }

        public LessonItem[] newArray(int i) {
            return new LessonItem[i];
        }
    };
    private String capture;
    private String courseId;
    private String courseName;
    private EditionItem edition;
    /**
     * Stored separately from edition. Neither setter updates the other, so the two can disagree.
     */
    private String editionId;
    /**
     * Both lecture counters are 64-bit and go through writeLong and readLong; RecentLesson holds
     * its own lectureDuration as an int.
     */
    private long lectureCount;
    private long lectureDuration;
    private String lessonId;
    private String lessonName;
    private String lessonNo;
    private String lessonState;
    private String lessonWare;
    private int repeatLimit;
    private List<SlideItem> slideList;
    private TopicItem topic;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, two longs, one int, two
     * nested parcelables, then the slide list. A new field must go at the same position in both
     * methods, or every later value is read from the wrong slot.
     */
    public LessonItem(Parcel parcel) {
        this.courseId = parcel.readString();
        this.editionId = parcel.readString();
        this.courseName = parcel.readString();
        this.lessonId = parcel.readString();
        this.lessonName = parcel.readString();
        this.lessonNo = parcel.readString();
        this.lessonState = parcel.readString();
        this.lessonWare = parcel.readString();
        this.capture = parcel.readString();
        this.lectureCount = parcel.readLong();
        this.lectureDuration = parcel.readLong();
        this.repeatLimit = parcel.readInt();
        // readParcelable returns null when null was written, so topic and edition may come back
        // null.
        this.topic = (TopicItem) parcel.readParcelable(TopicItem.class.getClassLoader());
        this.edition = (EditionItem) parcel.readParcelable(EditionItem.class.getClassLoader());
        // A null slideList is written as a -1 length, which createTypedArrayList turns back into
        // null rather than an empty list.
        this.slideList = parcel.createTypedArrayList(SlideItem.CREATOR);
    }

    /**
     * The flags in i are passed on unchanged to the nested parcelables.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.courseId);
        parcel.writeString(this.editionId);
        parcel.writeString(this.courseName);
        parcel.writeString(this.lessonId);
        parcel.writeString(this.lessonName);
        parcel.writeString(this.lessonNo);
        parcel.writeString(this.lessonState);
        parcel.writeString(this.lessonWare);
        parcel.writeString(this.capture);
        parcel.writeLong(this.lectureCount);
        parcel.writeLong(this.lectureDuration);
        parcel.writeInt(this.repeatLimit);
        parcel.writeParcelable(this.topic, i);
        parcel.writeParcelable(this.edition, i);
        // Each SlideItem is written through its own writeToParcel without a class name, so the
        // reader must name SlideItem.CREATOR.
        parcel.writeTypedList(this.slideList);
    }

    public String getCapture() {
        return this.capture;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public EditionItem getEdition() {
        return this.edition;
    }

    public String getEditionId() {
        return this.editionId;
    }

    public long getLectureCount() {
        return this.lectureCount;
    }

    public long getLectureDuration() {
        return this.lectureDuration;
    }

    public String getLessonId() {
        return this.lessonId;
    }

    public String getLessonName() {
        return this.lessonName;
    }

    public String getLessonNo() {
        return this.lessonNo;
    }

    public String getLessonState() {
        return this.lessonState;
    }

    public String getLessonWare() {
        return this.lessonWare;
    }

    public int getRepeatLimit() {
        return this.repeatLimit;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this lesson.
     */
    public List<SlideItem> getSlideList() {
        return this.slideList;
    }

    public TopicItem getTopic() {
        return this.topic;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEdition(EditionItem editionItem) {
        this.edition = editionItem;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setLectureCount(long lectureCount) {
        this.lectureCount = lectureCount;
    }

    public void setLectureDuration(long lectureDuration) {
        this.lectureDuration = lectureDuration;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public void setLessonState(String lessonState) {
        this.lessonState = lessonState;
    }

    public void setLessonWare(String lessonWare) {
        this.lessonWare = lessonWare;
    }

    public void setRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
    }

    public void setSlideList(List<SlideItem> list) {
        this.slideList = list;
    }

    public void setTopic(TopicItem topicItem) {
        this.topic = topicItem;
    }

   
}
