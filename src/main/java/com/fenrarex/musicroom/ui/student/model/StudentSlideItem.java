/*
 * Holds a slide index, a captured string and the list of StudentShapeItem objects for the slide,
 * and carries them through an Android Parcel. writeToParcel and the Parcel constructor both use
 * the order index, captured string, shape list.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StudentSlideItem implements Parcelable {
    private String captured;

    private List<StudentShapeItem> shapeList = new ArrayList<>();

    private int slideIndex;

    public StudentSlideItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.slideIndex);
        dest.writeString(this.captured);
        dest.writeTypedList(this.shapeList);
    }

    public StudentSlideItem(Parcel in) {
        this.slideIndex = in.readInt();
        this.captured = in.readString();
        // A fresh list is created here and readTypedList fills it in place. shapeList is therefore
        // never null after unparcelling, even when a null list was written, unlike the
        // createTypedArrayList path in the lesson classes.
        this.shapeList = new ArrayList<>();
        in.readTypedList(this.shapeList, StudentShapeItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentSlideItem> CREATOR = new Creator<StudentSlideItem>() {
        @Override
        public StudentSlideItem createFromParcel(Parcel source) {
            return new StudentSlideItem(source);
        }

        @Override
        public StudentSlideItem[] newArray(int size) {
            return new StudentSlideItem[size];
        }
    };

    public String getCaptured() {
        return captured;
    }

    public List<StudentShapeItem> getShapeList() {
        return shapeList;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    public void setCaptured(String captured) {
        this.captured = captured;
    }

    public void setShapeList(List<StudentShapeItem> shapeList) {
        this.shapeList = shapeList;
    }

    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }
}
