/*
 * Describes one class: its school, campus, location, dates, counts and three child lists of times,
 * courses and students. It can travel between screens as a Parcelable and is also Serializable.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order.
 * getCourseDesc, getTimeDesc and getTimeHtml turn the child lists into display text. getCountValue
 * reads named counts from countMap and treats a missing key as zero.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Clazz implements Parcelable, Serializable {

  public List<ClazzTime> timeList;

  public List<Course> courseList;

  public List<Student> studentList;

  public long clazzId;

  /**
   * The default constructor replaces this 0 with CONST.getLocalId(). The Parcel constructor
   * instead restores the value that writeToParcel wrote.
   */
  public long localId = 0;

  public long campusId;

  public long schoolId;

  public String schoolName;

  public String clazzName;

  public String campusName;

  public String address;

  public String room;

  public String stage;

  public double latitude;

  public double longitude;

  public String startDate;

  public String closeDate;

  public int student = 0;

  public int guidance = 0;

  public int practice = 0;

  public int groups = 0;

  /**
   * signRemote, signRange and countMap are not parcelled. A copy rebuilt from a Parcel has false,
   * 0 and an empty map for them.
   */
  public boolean signRemote;

  public int signRange;

  public HashMap<String, Long> countMap;

  /**
   * Every list and countMap start empty rather than null, so the describe methods and
   * getCountValue can iterate or look up right away.
   */
  public Clazz() {

    localId = CONST.getLocalId();
    timeList = new ArrayList<>();
    courseList = new ArrayList<>();
    studentList = new ArrayList<>();
    countMap = new HashMap<>();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Changing the order or a type in
   * only one of the two methods shifts every read after it.
   */
  public Clazz(Parcel in) {

    clazzId = in.readLong();
    campusId = in.readLong();
    clazzName = in.readString();
    campusName = in.readString();
    address = in.readString();
    room = in.readString();
    stage = in.readString();
    // Longitude comes before latitude here and in writeToParcel; keep that order the same in both
    // methods.
    longitude = in.readDouble();
    latitude = in.readDouble();
    startDate = in.readString();
    closeDate = in.readString();
    student = in.readInt();
    guidance = in.readInt();
    practice = in.readInt();
    groups = in.readInt();
    schoolId = in.readLong();
    schoolName = in.readString();
    // Taking localId from the parcel keeps the copy's identity instead of drawing a new id from
    // CONST.
    localId = in.readLong();
    timeList = in.createTypedArrayList(ClazzTime.CREATOR);
    courseList = in.createTypedArrayList(Course.CREATOR);
    studentList = in.createTypedArrayList(Student.CREATOR);
    countMap = new HashMap<>();
  }

  @Override
  public int describeContents() {

    return 0;
  }

  public String getAddress() {

    return address;
  }

  public long getCampusId() {

    return campusId;
  }

  public String getCampusName() {

    return campusName;
  }

  public long getClazzId() {

    return clazzId;
  }

  public String getClazzName() {

    return clazzName;
  }

  public String getCloseDate() {

    return closeDate;
  }

  public HashMap<String, Long> getCountMap() {

    return countMap;
  }

  /**
   * A key that is not in countMap yields 0, so callers need not check for it first. For example, a
   * map holding a=3 returns 3 for "a" and 0 for "b".
   */
  public long getCountValue(final String key) {

    Long count = countMap.get(key);

    return count == null ? 0 : count;
  }

  /**
   * Joins course names with ", " in list order. The separator is added only once the builder
   * already holds text, so an empty list gives "" and courses A and B give "A, B".
   */
  public String getCourseDesc() {

    StringBuilder result = new StringBuilder();

    for (Course course : courseList) {

      if (!TextUtils.isEmpty(result.toString())) {

        result.append(", ");
      }

      result.append(course.getCourseName());
    }

    return result.toString();
  }

  public List<Course> getCourseList() {

    return courseList;
  }

  public int getGroups() {

    return groups;
  }

  public int getGuidance() {

    return guidance;
  }

  public double getLatitude() {

    return latitude;
  }

  public long getLocalId() {

    return localId;
  }

  public double getLongitude() {

    return longitude;
  }

  public int getPractice() {

    return practice;
  }

  public String getRoom() {

    return room;
  }

  public long getSchoolId() {

    return schoolId;
  }

  public String getSchoolName() {

    return schoolName;
  }

  public int getSignRange() {

    return signRange;
  }

  public String getStage() {

    return stage;
  }

  public String getStartDate() {

    return startDate;
  }

  public int getStudent() {

    return student;
  }

  public List<Student> getStudentList() {

    return studentList;
  }

  /**
   * Builds one entry per ClazzTime that has at least one non-empty slot, in the form "<enum
   * name()>: slot, slot", and separates entries with "; ".
   */
  public String getTimeDesc() {

    if (timeList.isEmpty()) {

      return "";
    }

    StringBuilder result = new StringBuilder();

    for (ClazzTime time : timeList) {

      // Skips an entry only when all three slots are null or empty. A slot holding nothing but
      // spaces still passes this test.
      if (TextUtils.isEmpty(time.getForenoon())
          && TextUtils.isEmpty(time.getAfternoon())
          && TextUtils.isEmpty(time.getEvening())) {

        continue;
      }

      if (!TextUtils.isEmpty(result.toString())) {

        result.append("; ");
      }

      List<String> detailList = new ArrayList<>();

      // The trimmed test leaves blank slots out of the detail list, but the untrimmed value is
      // what gets added.
      if (!TextUtils.isEmpty(time.getForenoon().trim())) {

        detailList.add(time.getForenoon());
      }

      if (!TextUtils.isEmpty(time.getAfternoon().trim())) {

        detailList.add(time.getAfternoon());
      }

      if (!TextUtils.isEmpty(time.getEvening().trim())) {

        detailList.add(time.getEvening());
      }


      result.append(time.getTimeType().name()).append(": ").append(TextUtils.join(", ", detailList));
    }

    return result.toString();
  }

  /**
   * Renders a fixed separator row and then one pipe-delimited row per ClazzTime, with the columns
   * type, forenoon, afternoon and evening.
   */
  public String getTimeHtml() {

    StringBuilder result = new StringBuilder(
        "| --- | --- | --- | --- |\n");

    for (ClazzTime time : timeList) {

      String time1 = time.getForenoon();
      String time2 = time.getAfternoon();
      String time3 = time.getEvening();

      if (TextUtils.isEmpty(time.getForenoon())
          && TextUtils.isEmpty(time.getAfternoon())
          && TextUtils.isEmpty(time.getEvening())) {

        continue;
      }

      // An empty slot becomes a single space, so each row keeps five pipes and four cells, as in
      // "|T|a| |c|".
      if (TextUtils.isEmpty(time.getForenoon())) {

        time1 = " ";
      }
      if (TextUtils.isEmpty(time.getAfternoon())) {

        time2 = " ";
      }
      if (TextUtils.isEmpty(time.getEvening())) {

        time3 = " ";
      }

      result.append("|").append(time.getTimeType().toString()).append("|").append(time1)
          .append("|").append(time2).append("|").append(time3).append("|").append("\n");
    }

    // The replace runs over the whole table and turns every 到 in the slot texts into a hyphen, so
    // 08:00到09:00 becomes 08:00-09:00.
    return result.toString().replace("到", "-");
  }

  public List<ClazzTime> getTimeList() {

    return timeList;
  }

  public boolean isSignRemote() {

    return signRemote;
  }

  public void setAddress(final String address) {

    this.address = address;
  }

  public void setCampusId(final long campusId) {

    this.campusId = campusId;
  }

  public void setCampusName(final String campusName) {

    this.campusName = campusName;
  }

  public void setClazzId(final long clazzId) {

    this.clazzId = clazzId;
  }

  public void setClazzName(final String clazzName) {

    this.clazzName = clazzName;
  }

  public void setCloseDate(final String closeDate) {

    this.closeDate = closeDate;
  }

  public void setCountMap(final HashMap<String, Long> countMap) {

    this.countMap = countMap;
  }

  public void setCourseList(final List<Course> courseList) {

    this.courseList = courseList;
  }

  public void setGroups(final int groups) {

    this.groups = groups;
  }

  public void setGuidance(final int guidance) {

    this.guidance = guidance;
  }

  public void setLatitude(final double latitude) {

    this.latitude = latitude;
  }

  public void setLocalId(final long localId) {

    this.localId = localId;
  }

  public void setLongitude(final double longitude) {

    this.longitude = longitude;
  }

  public void setPractice(final int practice) {

    this.practice = practice;
  }

  public void setRoom(final String room) {

    this.room = room;
  }

  public void setSchoolId(final long schoolId) {

    this.schoolId = schoolId;
  }

  public void setSchoolName(final String schoolName) {

    this.schoolName = schoolName;
  }

  public void setSignRange(final int signRange) {

    this.signRange = signRange;
  }

  public void setSignRemote(final boolean signRemote) {

    this.signRemote = signRemote;
  }

  public void setStage(final String stage) {

    this.stage = stage;
  }

  public void setStartDate(final String startDate) {

    this.startDate = startDate;
  }

  public void setStudent(final int student) {

    this.student = student;
  }

  public void setStudentList(final List<Student> studentList) {

    this.studentList = studentList;
  }

  public void setTimeList(final List<ClazzTime> timeList) {

    this.timeList = timeList;
  }

  /**
   * This write order is the contract that Clazz(Parcel) reads back. The three lists go last, and
   * each element is written by its own type's writeToParcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeLong(clazzId);
    dest.writeLong(campusId);
    dest.writeString(clazzName);
    dest.writeString(campusName);
    dest.writeString(address);
    dest.writeString(room);
    dest.writeString(stage);
    dest.writeDouble(longitude);
    dest.writeDouble(latitude);
    dest.writeString(startDate);
    dest.writeString(closeDate);
    dest.writeInt(student);
    dest.writeInt(guidance);
    dest.writeInt(practice);
    dest.writeInt(groups);
    dest.writeLong(schoolId);
    dest.writeString(schoolName);
    dest.writeLong(localId);
    // writeTypedList marks a null list as absent, and createTypedArrayList then returns null, so a
    // null list comes back as null, not as an empty list.
    dest.writeTypedList(timeList);
    dest.writeTypedList(courseList);
    dest.writeTypedList(studentList);
  }

  /**
   * Parcel and intent extras use CREATOR to rebuild instances through the Parcel constructor;
   * newArray only allocates the array.
   */
  public static final Creator<Clazz> CREATOR = new Creator<Clazz>() {
    @Override
    public Clazz createFromParcel(Parcel in) {
      return new Clazz(in);
    }

    @Override
    public Clazz[] newArray(int size) {
      return new Clazz[size];
    }
  };

}
