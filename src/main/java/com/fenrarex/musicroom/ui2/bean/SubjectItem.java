/*
 * A subject passed between screens in a Parcel: its id, name and icon path, written and read as
 * three strings in the same order.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject (科目): id, name and icon path.
 */
public class SubjectItem implements Parcelable {

    private String subjectId;
    private String subjectName;
    private String subjectIcon;

    /**
     * Reads id, name and icon in the order writeToParcel writes them; CREATOR rebuilds items
     * through this constructor.
     */
    public SubjectItem(Parcel in) {
        subjectId = in.readString();
        subjectName = in.readString();
        subjectIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectId);
        dest.writeString(subjectName);
        dest.writeString(subjectIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubjectItem> CREATOR = new Creator<SubjectItem>() {
        @Override
        public SubjectItem createFromParcel(Parcel in) {
            return new SubjectItem(in);
        }

        @Override
        public SubjectItem[] newArray(int size) {
            return new SubjectItem[size];
        }
    };
}
