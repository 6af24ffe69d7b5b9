/*
 * Parcelable wrapper around a single edition id, so the id can travel inside LessonItem's parcel
 * as a nested object.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditionItem implements Parcelable {
    /**
     * LessonItem's readParcelable finds this by name, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<EditionItem> CREATOR = new Creator<EditionItem>() {
        public EditionItem createFromParcel(Parcel parcel) {
            return new EditionItem(parcel);
        }

        public EditionItem[] newArray(int i) {
            return new EditionItem[i];
        }
    };
    private String editionId;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads back the one string that writeToParcel writes; this is the only declared constructor.
     */
    public EditionItem(Parcel parcel) {
        this.editionId = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.editionId);
    }

    public String getEditionId() {
        return this.editionId;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

   
}
