/*
 * Holds one lesson of a course: id, number, name, state, capture path, topic, time, four counters
 * and its list of LessonSlide. Lesson travels inside a Course's Parcel. writeToParcel writes its
 * fields and then nests each slide through LessonSlide.writeToParcel, and Lesson(Parcel) reads
 * them back in the same order. The no-arg constructor gives an empty slide list and a localId from
 * CONST.getLocalId().
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 课时
public class Lesson implements Parcelable, Serializable {

    public long lessonId; // 课时id
    public int lessonNo; // 课时编号
    public String lessonName; // 课时名
    public String lessonState; // 课时状态
    public String capture; // 课时截图地址
    public long topicId; // 主题id
    public String topicName; // 主题名
    public String lessonTime; // 上课时间

    /**
     * The counters start at 0 on new objects. Lesson(Parcel) replaces each of them with the value
     * that was written.
     */
    public int practice = 0; // 练琴次数
    public int guidance = 0; // 指导次数
    public int attendance = 0; // 出席数
    public int called = 0; // 点名

    public long localId = 0L; // 本地使用的id

    /**
     * Non-null after either constructor unless the written list was null. setSlideList stores
     * whatever reference it is given.
     */
    public List<LessonSlide> slideList; // 包含的幻灯片列表

    /**
     * Used by Course(Parcel) through createTypedArrayList to rebuild each Lesson in a Course's
     * lesson list.
     */
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    public Lesson() {
        this.slideList = new ArrayList<LessonSlide>();
        this.localId = CONST.getLocalId();
    }

    /**
     * The reads follow writeToParcel's order, which differs from the field declaration order:
     * localId comes before called. Moving a read or write on one side only shifts every later
     * field, including the nested slide list.
     */
    public Lesson(Parcel source) {
        lessonId = source.readLong();
        lessonNo = source.readInt();
        lessonName = source.readString();
        lessonState = source.readString();
        capture = source.readString();
        topicId = source.readLong();
        topicName = source.readString();
        lessonTime = source.readString();
        practice = source.readInt();
        guidance = source.readInt();
        attendance = source.readInt();
        localId = source.readLong();
        called = source.readInt();

        // Each element is rebuilt through LessonSlide(Parcel). A null list that was written comes
        // back as null.
        slideList = source.createTypedArrayList(LessonSlide.CREATOR);
    }

    public int getAttendance() {
        return attendance;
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

    public long getLessonId() {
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

    public List<LessonSlide> getSlideList() {
        return slideList;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Returns 0 because no written field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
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

    public void setLessonId(long lessonId) {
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

    public void setSlideList(List<LessonSlide> slideList) {
        this.slideList = slideList;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * The flags argument is not used. These writes must stay in the same order as the reads in
     * Lesson(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lessonId);
        dest.writeInt(lessonNo);
        dest.writeString(lessonName);
        dest.writeString(lessonState);
        dest.writeString(capture);
        dest.writeLong(topicId);
        dest.writeString(topicName);
        dest.writeString(lessonTime);
        dest.writeInt(practice);
        dest.writeInt(guidance);
        dest.writeInt(attendance);
        dest.writeLong(localId);
        dest.writeInt(called);
        // Writes the slide count and then each slide through LessonSlide.writeToParcel. Because
        // this is the last write, the slides end each Lesson's record inside the Course parcel.
        dest.writeTypedList(slideList);
    }
}
