/*
 * Holds one lecture record: a local id, a log id, start and close times kept as strings, and the
 * ids and names of the class, course, edition and lesson it belongs to. Unlike the course, lesson
 * and slide models, it implements only Parcelable, not Serializable. writeToParcel and the Parcel
 * constructor walk the same twelve fields in the same order, with no nested lists.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherLecture implements Parcelable {

    /**
     * Comes from CONST.getLocalId() when built with no arguments and is carried through the Parcel
     * unchanged. TeacherLessonSlide, by contrast, draws a new id when unparceled.
     */
    private long   localId;
    private String logId;
    /**
     * Both times are plain strings with no parsing or checking, so their format is whatever the
     * caller sets.
     */
    private String startTime;
    private String closeTime;
    private String clazzId;
    private String courseId;
    private String editionId;
    private String lessonId;
    private String clazzName;
    private String courseName;
    private String editionName;
    private String lessonName;

    public TeacherLecture() {
        this.localId = CONST.getLocalId();
    }

    /**
     * The order is a contract with TeacherLecture(Parcel): localId first as a long, then the
     * eleven strings. Changing one side alone misaligns every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.localId);
        dest.writeString(this.logId);
        dest.writeString(this.startTime);
        dest.writeString(this.closeTime);
        dest.writeString(this.clazzId);
        dest.writeString(this.courseId);
        dest.writeString(this.editionId);
        dest.writeString(this.lessonId);
        dest.writeString(this.clazzName);
        dest.writeString(this.courseName);
        dest.writeString(this.editionName);
        dest.writeString(this.lessonName);
    }

    /**
     * Reads the fields back in the order written above. A null string written there comes back as
     * null.
     */
    public TeacherLecture(Parcel in) {
        this.localId = in.readLong();
        this.logId = in.readString();
        this.startTime = in.readString();
        this.closeTime = in.readString();
        this.clazzId = in.readString();
        this.courseId = in.readString();
        this.editionId = in.readString();
        this.lessonId = in.readString();
        this.clazzName = in.readString();
        this.courseName = in.readString();
        this.editionName = in.readString();
        this.lessonName = in.readString();
    }

    /**
     * The framework looks this field up by the exact name CREATOR. It delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TeacherLecture> CREATOR =
            new Parcelable.Creator<TeacherLecture>() {
                @Override
                public TeacherLecture createFromParcel(Parcel source) {
                    return new TeacherLecture(source);
                }

                @Override
                public TeacherLecture[] newArray(int size) {
                    return new TeacherLecture[size];
                }
            };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getCloseTime() {
        return closeTime;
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

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public long getLocalId() {
        return localId;
    }

    public String getLogId() {
        return logId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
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

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    /**
     * Overrides the id from construction or the Parcel. Nothing here checks it against other
     * instances.
     */
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
