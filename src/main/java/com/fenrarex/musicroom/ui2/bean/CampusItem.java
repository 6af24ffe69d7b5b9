/*
 * Carries a campus record, namely id, name, address, coordinates and a distance limit, between
 * Android components as a Parcelable. The parcel constructor reads fields in the exact order
 * writeToParcel writes them, three strings then three doubles; changing one side without the other
 * would shift every later field.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CampusItem implements Parcelable {

    private String campusId;
    private String campusName;
    private String address;
    private double longitude;
    private double latitude;
    private double distanceLimit;

    /**
     * This is the only constructor, so instances come from CREATOR or from callers that pass a
     * Parcel; the setters then adjust fields.
     */
    public CampusItem(Parcel in) {
        campusId = in.readString();
        campusName = in.readString();
        address = in.readString();
        // Doubles follow the strings: longitude, latitude, then distance limit, matching the write
        // order below.
        longitude = in.readDouble();
        latitude = in.readDouble();
        distanceLimit = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campusId);
        dest.writeString(campusName);
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(distanceLimit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel; newArray
     * only allocates empty slots.
     */
    public static final Creator<CampusItem> CREATOR = new Creator<CampusItem>() {
        @Override
        public CampusItem createFromParcel(Parcel in) {
            return new CampusItem(in);
        }

        @Override
        public CampusItem[] newArray(int size) {
            return new CampusItem[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCampusId() {
        return campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public double getDistanceLimit() {
        return distanceLimit;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setCampusId(final String campusId) {
        this.campusId = campusId;
    }

    public void setCampusName(final String campusName) {
        this.campusName = campusName;
    }

    public void setDistanceLimit(final double distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

}
