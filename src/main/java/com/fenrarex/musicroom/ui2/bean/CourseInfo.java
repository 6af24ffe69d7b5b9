/*
 * Flat data record for one course linked to a user id: campus, school, address, room, class,
 * course, edition, subject, repeat limit and its lesson list, each reached only through a getter
 * and setter. Unlike CourseBase, campus, school and subject are kept as separate id and name
 * strings instead of nested items, and none of it is parcelled.
 */
package com.fenrarex.musicroom.ui2.bean;

import java.util.List;

public class CourseInfo {

    /**
     * Plain string with no check against anything; null until set.
     */
    private String userId;
    /**
     * setLessonList stores the caller's list and getLessonList hands back that same reference, so
     * changes made through either side are shared; null until set.
     */
    private List<LessonItem> lessonList;

    /**
     * Campus, school and subject each come as an id plus a name string; no check ties a name to
     * its id.
     */
    private String campusId;
    private String campusName;
    private String schoolId;
    private String schoolName;
    private String address;
    private String roomName;

    private String clazzId;
    private String clazzName;

    /**
     * Course, edition and class ids are independent strings with no link enforced between them.
     */
    private String courseId;
    private String courseName;
    private String editionId;
    private String subjectId;
    private String subjectName;
    /**
     * 0 until setRepeatLimit is called; no range is checked.
     */
    private int repeatLimit;

    public String getAddress() {
        return address;
    }

    public String getCampusId() {
        return campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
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

    public List<LessonItem> getLessonList() {
        return lessonList;
    }

    public int getRepeatLimit() {
        return repeatLimit;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUserId() {
        return userId;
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

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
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

    public void setLessonList(List<LessonItem> lessonList) {
        this.lessonList = lessonList;
    }

    public void setRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
