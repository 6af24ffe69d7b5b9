/*
 * Records one sign-in as an ID, a time string, longitude, latitude, distance, address and campus
 * name, plus a long local ID. That ID comes from CONST.getLocalId() when the object is built with
 * the no-argument constructor. The class is Parcelable, and writeToParcel and the Parcel
 * constructor use the same positional order, so both methods must change together.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教师版签到信息的 Model 类
 */

public class TeacherSigned implements Parcelable {

    private long localId; // 本地ID

    private String signedId; // 签到ID
    private String signedTime; // 签到时间
    /**
     * longitude, latitude and distance are kept as doubles exactly as set; no code here computes
     * distance from the coordinates.
     */
    private double longitude; // 经度
    private double latitude; // 纬度
    private double distance; // 距离
    private String address; // 地址
    private String campus; // 校区名称

    /**
     * Only this constructor calls CONST.getLocalId(); the doubles start at 0.0 and the strings at
     * null.
     */
    public TeacherSigned() {
        localId = CONST.getLocalId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeString(signedId);
        dest.writeString(signedTime);
        // Longitude is written before latitude. Swapping the order on only one side would swap the
        // coordinates on read with no error, because both are doubles.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(distance);
        dest.writeString(address);
        dest.writeString(campus);
    }

    /**
     * Restores localId from the Parcel rather than drawing a new one, so the sign-in keeps its ID
     * across a round trip.
     */
    public TeacherSigned(Parcel in) {
        localId = in.readLong();
        signedId = in.readString();
        signedTime = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        distance = in.readDouble();
        address = in.readString();
        campus = in.readString();
    }

    /**
     * Must stay public static final and named CREATOR so that Parcel can rebuild TeacherSigned
     * instances.
     */
    public static final Creator<TeacherSigned> CREATOR = new Creator<TeacherSigned>() {
        @Override
        public TeacherSigned createFromParcel(Parcel in) {
            return new TeacherSigned(in);
        }

        @Override
        public TeacherSigned[] newArray(int size) {
            return new TeacherSigned[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCampus() {
        return campus;
    }

    public double getDistance() {
        return distance;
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

    public String getSignedId() {
        return signedId;
    }

    public String getSignedTime() {
        return signedTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSignedId(String signedId) {
        this.signedId = signedId;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }
}
