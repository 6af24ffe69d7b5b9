/*
 * Plain data holder for one class hour: attendance counts, preparation counters, names, a homework
 * note and a lectured flag, each read and written through direct getters and setters with no
 * checks.
 */
package com.fenrarex.musicroom.ui.teacher.model;

public class TeacherClassHour {
    /**
     * Every int counter defaults to 0, and nothing here keeps absent, present or the preparation
     * counts within any range or in any relation to each other.
     */
    private int absent;
    private String homeworkNote;
    private String hourId;
    private String hourName;
    /**
     * Read through isLectured rather than a get-prefixed getter; it defaults to false.
     */
    private boolean lectured;
    private int prepareLimit;
    private int prepareTimes;
    private int present;
    private String unitName;

    public int getAbsent() {
        return absent;
    }

    public String getHomeworkNote() {
        return homeworkNote;
    }

    public String getHourId() {
        return hourId;
    }

    public String getHourName() {
        return hourName;
    }

    public int getPrepareLimit() {
        return prepareLimit;
    }

    public int getPrepareTimes() {
        return prepareTimes;
    }

    public int getPresent() {
        return present;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isLectured() {
        return lectured;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }

    public void setHomeworkNote(String homeworkNote) {
        this.homeworkNote = homeworkNote;
    }

    public void setHourId(String hourId) {
        this.hourId = hourId;
    }

    public void setHourName(String hourName) {
        this.hourName = hourName;
    }

    public void setLectured(boolean lectured) {
        this.lectured = lectured;
    }

    public void setPrepareLimit(int prepareLimit) {
        this.prepareLimit = prepareLimit;
    }

    public void setPrepareTimes(int prepareTimes) {
        this.prepareTimes = prepareTimes;
    }

    public void setPresent(int present) {
        this.present = present;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
