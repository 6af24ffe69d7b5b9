package com.fenrarex.musicroom.ui.teacher.model;

import java.io.Serializable;

/**
 * One distinct class address (campus or school) that the teacher can sign in at, with its
 * coordinates, the school's sign-in settings and the distance from the current position, which
 * the sign-in screen fills in on every location fix.
 */
public class TeacherAddress implements Serializable {
    private String schoolId;
    private String campusId;
    private String address;
    private double longitude;
    private double latitude;
    private int signRange;
    private boolean signRemote;
    /** Kilometres from the current position, as LocationHelper.evalDistance gives it. */
    private double distance;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getCampusId() {
        return campusId;
    }

    public void setCampusId(String campusId) {
        this.campusId = campusId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getSignRange() {
        return signRange;
    }

    public void setSignRange(int signRange) {
        this.signRange = signRange;
    }

    public boolean isSignRemote() {
        return signRemote;
    }

    public void setSignRemote(boolean signRemote) {
        this.signRemote = signRemote;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
