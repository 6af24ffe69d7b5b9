/*
 * Carries one group lesson between screens as parcelable data: its id, content text, start and
 * close times as strings, and the two strings students and confirms. writeToParcel and the Parcel
 * constructor handle the six fields in the same order: groupId, content, startTime, closeTime,
 * students, confirms. That order differs from the order the fields are declared in, and both
 * methods must change together.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClazzGroup implements Parcelable, Serializable {

  public long groupId;

  public String startTime;

  public String closeTime;

  public String students;

  public String confirms;

  public String content;

  /**
   * Leaves every field at its default: 0 for groupId and null for each string.
   */
  public ClazzGroup() {

  }

  public ClazzGroup(Parcel in) {

    groupId = in.readLong();
    content = in.readString();
    startTime = in.readString();
    closeTime = in.readString();
    students = in.readString();
    confirms = in.readString();
  }

  public static final Creator<ClazzGroup> CREATOR = new Creator<ClazzGroup>() {
    @Override
    public ClazzGroup createFromParcel(Parcel in) {
      return new ClazzGroup(in);
    }

    @Override
    public ClazzGroup[] newArray(int size) {
      return new ClazzGroup[size];
    }
  };

  @Override
  public int describeContents() {

    return 0;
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

  public long getGroupId() {

    return groupId;
  }

  public String getStartTime() {

    return startTime;
  }

  public String getStudents() {

    return students;
  }

  public void setCloseTime(final String closeTime) {

    this.closeTime = closeTime;
  }

  public void setConfirms(final String confirms) {

    this.confirms = confirms;
  }

  public void setContent(final String content) {

    this.content = content;
  }

  public void setGroupId(final long groupId) {

    this.groupId = groupId;
  }

  public void setStartTime(final String startTime) {

    this.startTime = startTime;
  }

  public void setStudents(final String students) {

    this.students = students;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // Any field added here must be read at the same position in ClazzGroup(Parcel), because a
    // Parcel stores no field names.
    dest.writeLong(groupId);
    dest.writeString(content);
    dest.writeString(startTime);
    dest.writeString(closeTime);
    dest.writeString(students);
    dest.writeString(confirms);
  }
}
