/*
 * Plain data holder for a course at a school, marked deprecated: its fields pass straight through
 * getters and setters, and it also carries a list of TeacherClassHour entries. The class-hour list
 * starts as an empty ArrayList, so a new object returns an empty list rather than null until
 * setClassHourList replaces it.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CourseItem {
    private String address;
    private String campusName;
    /**
     * getClassHourList returns this same list object, so adding to what it returns changes this
     * course's list directly.
     */
    private List<TeacherClassHour> classHourList = new ArrayList<>();
    /**
     * Course and school ids are longs that default to 0 when never set.
     */
    private long courseId;
    private String courseName;
    private int feedback;
    private int guideTimes;
    /**
     * The boxed coordinates start as null, and unboxing them before they are set throws a
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String openTime;
    private String overTime;
    private long schoolId;
    private String schoolName;
    private int students;

    public String getAddress() {
        return address;
    }

    public String getCampusName() {
        return campusName;
    }

    public List<TeacherClassHour> getClassHourList() {
        return classHourList;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getGuideTimes() {
        return guideTimes;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getStudents() {
        return students;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here, and a null argument makes getClassHourList return null.
     */
    public void setClassHourList(List<TeacherClassHour> classHourList) {
        this.classHourList = classHourList;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public void setGuideTimes(int guideTimes) {
        this.guideTimes = guideTimes;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStudents(int students) {
        this.students = students;
    }
}
