/*
 * Plain data holder for one classroom, marked deprecated: fourteen private fields, each with a
 * getter and setter that read or write it directly with no checks or conversion. Nothing here
 * validates ids, coordinates or times, so whatever a caller or deserializer sets comes back
 * unchanged.
 */
package com.fenrarex.musicroom.ui.teacher.model;

@Deprecated
public class Classroom {
    private String address;
    /**
     * Ids are kept as strings here, while CourseItem uses long ids.
     */
    private String campusId;
    private String campusName;
    private String classroomId;
    private String classroomName;
    /**
     * The int counters default to 0 when never set, so a 0 cannot be told apart from a value that
     * was never filled in.
     */
    private int    feedback;
    private int    guideTimes;
    /**
     * Latitude and longitude are boxed Doubles that start as null; unboxing them through the
     * getters, for example by assigning to a double, throws a NullPointerException until they are
     * set.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Open and over times are stored as raw strings, and no format is parsed or checked here.
     */
    private String openTime;
    private String overTime;
    private String schoolId;
    private String schoolName;
    private int    students;

    public String getAddress() {
        return address;
    }

    public String getCampusId() {
        return campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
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

    public String getSchoolId() {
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

    public void setCampusId(String campusId) {
        this.campusId = campusId;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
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

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStudents(int students) {
        this.students = students;
    }
}
