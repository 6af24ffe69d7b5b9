/*
 * Holds one student record for teacher screens and moves it between Android components as a
 * Parcel. The record holds ids, names, dates, four counters with their time strings, parent
 * contact details, three flags, a practice list and a keyed count map. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because Parcel data carries no
 * field names. The no-argument constructor draws a fresh localId, while the Parcel constructor
 * restores the sender's localId, so a parceled copy keeps the same local identity. Both
 * constructors leave countMap non-null.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TeacherStudent implements Parcelable, Serializable {

    /**
     * Lets the Android framework rebuild instances through the Parcel constructor and allocate
     * arrays when an array of these is unparceled.
     */
    public static final Creator<TeacherStudent> CREATOR = new Creator<TeacherStudent>() {
        @Override
        public TeacherStudent createFromParcel(Parcel in) {
            return new TeacherStudent(in);
        }

        @Override
        public TeacherStudent[] newArray(int size) {
            return new TeacherStudent[size];
        }
    };
    /**
     * A local identity, separate from the string ids: set from CONST.getLocalId() on new objects
     * and carried unchanged through parceling.
     */
    private long localId;
    private String studentId, clazzId, courseId, editionId, teacherId;
    private String studentName, clazzName, courseName, gender;
    private String birthDate, startDate, leaveDate, pictures;
    private String reviewTime, practiceTime, recommendTime, guidanceTime;
    private String parentId, parentName, parentPhone;
    private int review, practice, recommend, guidance;
    private boolean present, selected, courseData;
    private List<TeacherPractice> practiceList;
    /**
     * Count totals by string key; getCountValue reads it and treats a missing key as 0.
     */
    private HashMap<String, Long> countMap;

    /**
     * Starts with an empty practice list and count map so callers can add to them without null
     * checks.
     */
    public TeacherStudent() {
        practiceList = new ArrayList<>();
        localId = CONST.getLocalId();
        countMap = new HashMap<>();
    }

    /**
     * Returns the stored count, or 0 when the key is absent or mapped to null; for example, with
     * {"a"=3} key "a" gives 3 and key "b" gives 0. countMap must be non-null here: both
     * constructors allocate one, but setCountMap stores whatever it is given.
     */
    public long getCountValue(String key) {
        Long value = countMap.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is a contract with the Parcel constructor: adding, removing or moving a
        // field means changing both in step, or every later field is read from the wrong position.
        dest.writeLong(localId);
        dest.writeString(studentId);
        dest.writeString(clazzId);
        dest.writeString(courseId);
        dest.writeString(editionId);
        dest.writeString(teacherId);

        dest.writeString(studentName);
        dest.writeString(clazzName);
        dest.writeString(courseName);
        dest.writeString(gender);
        dest.writeString(birthDate);
        dest.writeString(pictures);

        dest.writeInt(review);
        dest.writeInt(practice);
        dest.writeInt(recommend);
        dest.writeInt(guidance);
        dest.writeString(startDate);
        dest.writeString(leaveDate);

        dest.writeString(reviewTime);
        dest.writeString(practiceTime);
        dest.writeString(recommendTime);
        dest.writeString(guidanceTime);

        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeString(parentPhone);

        // Booleans go out as single bytes, 1 or 0, matching the != 0 tests on the reading side.
        dest.writeByte((byte) (present ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (courseData ? 1 : 0));

        // A null practiceList is written as length -1 and comes back as null from
        // createTypedArrayList, so it stays null rather than becoming empty.
        dest.writeTypedList(practiceList);
        dest.writeMap(countMap);
    }

    public TeacherStudent(final Parcel in) {
        // Allocated before reading because readMap fills an existing map instead of returning a
        // new one.
        countMap = new HashMap();
        // Reads fields in exactly the order writeToParcel writes them.
        localId = in.readLong();
        studentId = in.readString();
        clazzId = in.readString();
        courseId = in.readString();
        editionId = in.readString();
        teacherId = in.readString();

        studentName = in.readString();
        clazzName = in.readString();
        courseName = in.readString();
        gender = in.readString();
        birthDate = in.readString();
        pictures = in.readString();

        review = in.readInt();
        practice = in.readInt();
        recommend = in.readInt();
        guidance = in.readInt();
        startDate = in.readString();
        leaveDate = in.readString();

        reviewTime = in.readString();
        practiceTime = in.readString();
        recommendTime = in.readString();
        guidanceTime = in.readString();

        parentId = in.readString();
        parentName = in.readString();
        parentPhone = in.readString();

        present = in.readByte() != 0;
        selected = in.readByte() != 0;
        courseData = in.readByte() != 0;

        practiceList = in.createTypedArrayList(TeacherPractice.CREATOR);
        in.readMap(countMap, HashMap.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no special content flags are reported.
        return 0;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    /**
     * Returns the live map, so changes made through it show in getCountValue and in the next
     * parceling.
     */
    public Map<String, Long> getCountMap() {
        return countMap;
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

    public String getGender() {
        return gender;
    }

    public int getGuidance() {
        return guidance;
    }

    public String getGuidanceTime() {
        return guidanceTime;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public long getLocalId() {
        return localId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public String getPictures() {
        return pictures;
    }

    public int getPractice() {
        return practice;
    }

    /**
     * Returns the live list; edits to it change this object and what is parceled next.
     */
    public List<TeacherPractice> getPracticeList() {
        return practiceList;
    }

    public String getPracticeTime() {
        return practiceTime;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public int getReview() {
        return review;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public boolean isCourseData() {
        return courseData;
    }

    public boolean isPresent() {
        return present;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when teacherId and studentId are equal, including when both are null. For example,
     * teacherId "t1" with studentId "t1" gives true, and with studentId "s2" gives false.
     */
    public boolean isTeacher() {
        return Objects.equals(teacherId, studentId);
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    /**
     * Replaces the map by reference; later getCountValue calls and parceling use this map.
     */
    public void setCountMap(HashMap<String, Long> countMap) {
        this.countMap = countMap;
    }

    public void setCourseData(boolean courseData) {
        this.courseData = courseData;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    public void setGuidanceTime(String guidanceTime) {
        this.guidanceTime = guidanceTime;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public void setPracticeList(List<TeacherPractice> practiceList) {
        this.practiceList = practiceList;
    }

    public void setPracticeTime(String practiceTime) {
        this.practiceTime = practiceTime;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

}
