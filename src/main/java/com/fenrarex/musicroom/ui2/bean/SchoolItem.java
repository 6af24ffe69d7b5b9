/*
 * A school passed between screens in a Parcel: company id and name, address, longitude, latitude,
 * a distance limit and a sign range. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: three strings, then three doubles, then an int. CREATOR rebuilds
 * items through that constructor.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school (学校): the company record, its address, coordinates and sign-in settings.
 */
public class SchoolItem implements Parcelable {

    private String companyId;
    private String companyName;
    private String address;
    private double longitude;
    private double latitude;
    private double distanceLimit;
    private int signRange;

    /**
     * The reads must match writeToParcel in order and type. Swapping two reads, or adding a field
     * to only one side, would shift every later value.
     */
    public SchoolItem(Parcel in) {
        companyId = in.readString();
        companyName = in.readString();
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        distanceLimit = in.readDouble();
        signRange = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyId);
        dest.writeString(companyName);
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(distanceLimit);
        dest.writeInt(signRange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchoolItem> CREATOR = new Creator<SchoolItem>() {
        @Override
        public SchoolItem createFromParcel(Parcel in) {
            return new SchoolItem(in);
        }

        @Override
        public SchoolItem[] newArray(int size) {
            return new SchoolItem[size];
        }
    };

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }
}
