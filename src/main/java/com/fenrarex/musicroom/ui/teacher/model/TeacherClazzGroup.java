/*
 * Carries one group of a class: its id, content text, start and close times, and students and
 * confirms as strings. It can be passed between Android components as a Parcelable or written as
 * Serializable. writeToParcel writes the six strings in a fixed order, and the Parcel constructor,
 * which the CREATOR calls when unparceling, reads them back in that same order.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherClazzGroup implements Parcelable, Serializable {
    /**
     * Android's unparceling looks up this public static CREATOR by name; it rebuilds each object
     * through the Parcel constructor and sizes arrays for typed-array reads.
     */
    public static final Parcelable.Creator<TeacherClazzGroup> CREATOR = new Parcelable.Creator<TeacherClazzGroup>() {
        @Override
        public TeacherClazzGroup createFromParcel(Parcel source) {
            return new TeacherClazzGroup(source);
        }

        @Override
        public TeacherClazzGroup[] newArray(int size) {
            return new TeacherClazzGroup[size];
        }
    };
    private String groupId;
    private String content;
    private String startTime;
    private String closeTime;
    private String students;
    private String confirms;

    /**
     * The no-arg constructor leaves every field null, to be filled by setters or a deserializer.
     */
    public TeacherClazzGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor: adding
        // or moving a field on only one side makes every later string land in the wrong field.
        dest.writeString(this.groupId);
        dest.writeString(this.content);
        dest.writeString(this.startTime);
        dest.writeString(this.closeTime);
        dest.writeString(this.students);
        dest.writeString(this.confirms);
    }

    public TeacherClazzGroup(Parcel in) {
        this.groupId = in.readString();
        this.content = in.readString();
        this.startTime = in.readString();
        this.closeTime = in.readString();
        this.students = in.readString();
        this.confirms = in.readString();
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getConfirms() {
        return confirms;
    }

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStudents() {
        return students;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setConfirms(String confirms) {
        this.confirms = confirms;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStudents(String students) {
        this.students = students;
    }
}
