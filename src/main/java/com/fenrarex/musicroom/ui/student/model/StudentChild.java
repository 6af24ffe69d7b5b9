/*
 * Carries a child's id, name and image as strings and makes them Parcelable, so an instance can
 * travel in a Parcel. writeToParcel and the Parcel constructor must handle the three fields in the
 * same order.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentChild implements Parcelable {

    private String childId;
    private String childName;
    private String childImage;

    /**
     * Leaves all three fields null until the setters run.
     */
    public StudentChild() {

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is id, name, image, which matches the read order in the Parcel
        // constructor. Reordering one side without the other swaps the values on the receiving
        // end.
        out.writeString(childId);
        out.writeString(childName);
        out.writeString(childImage);
    }

    public static final Parcelable.Creator<StudentChild> CREATOR = new Parcelable.Creator<StudentChild>()
    {
        @Override
        public StudentChild createFromParcel(Parcel in)
        {
            return new StudentChild(in);
        }

        @Override
        public StudentChild[] newArray(int size)
        {
            return new StudentChild[size];
        }
    };

    public StudentChild(Parcel in) {
        childId = in.readString();
        childName = in.readString();
        childImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildImage() {
        return childImage;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
