/*
 * Plain holder for a school's course listing: school and course ids and names, campus, address, a
 * longitude/latitude pair, opening and closing time strings, student, guidance and feedback
 * counts, and a list of ClassHour. It has only field accessors, with no parceling, lookup or
 * checks, so any consistency between fields is up to its callers.
 */
package com.fenrarex.musicroom.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Marked deprecated, so the compiler warns wherever this type is used.
 */
@Deprecated
public class CourseItem {
    public long schoolId;
    public String schoolName;
    public long courseId;
    public String courseName;
    public String campusName;
    /**
     * Kept as boxed Double, so longitude and latitude can be null when no position was set. The
     * int counters default to 0 instead.
     */
    public Double longitude;
    public Double latitude;
    public String address;
    public String openTime;
    public String overTime;
    public int students; //学生数
    public int guideTimes;
    public int feedback; //回馈信息
    /**
     * Starts as an empty list on each new object. setClassHourList replaces the reference and can
     * leave it null.
     */
    public List<ClassHour> classHourList = new ArrayList<>();


    public String getAddress() {
        return address;
    }

    public String getCampusName() {
        return campusName;
    }

    public List<ClassHour> getClassHourList() {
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

    public void setClassHourList(List<ClassHour> classHourList) {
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
