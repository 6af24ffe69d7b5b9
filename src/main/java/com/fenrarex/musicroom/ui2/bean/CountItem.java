/*
 * Plain record of one counted value, tagged with a count type and scoped by user, class and course
 * ids; every field is read and written only through its getter and setter, with no logic or
 * checks.
 */
package com.fenrarex.musicroom.ui2.bean;

public class CountItem {

    private String countType;

    private String userId;
    private String clazzId;

    private String courseId;

    /**
     * A long, so counts beyond the int range fit; 0 until set.
     */
    private long countValue;

    public String getClazzId() {
        return clazzId;
    }

    public String getCountType() {
        return countType;
    }

    public long getCountValue() {
        return countValue;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public void setCountValue(long countValue) {
        this.countValue = countValue;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
