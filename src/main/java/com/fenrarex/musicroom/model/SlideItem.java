/*
 * Represents one slide as its index, a captured string and the list of ShapeItem objects placed on
 * it, and can be parcelled with those shapes nested inside. The Parcel constructor reads
 * slideIndex, then captured, then the typed shape list, matching writeToParcel.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯片内容
 */

public class SlideItem implements Parcelable {
    public int slideIndex;
    public List<ShapeItem> shapeList;
    public String captured;

    /**
     * Starts with an empty, non-null shape list so callers can add shapes straight away.
     */
    public SlideItem(){
        shapeList = new ArrayList<>();
    }

    public SlideItem(Parcel in) {
        slideIndex = in.readInt();
        captured = in.readString();
        // readTypedList fills an existing list, so a new ArrayList is created first, and each
        // element is rebuilt through ShapeItem.CREATOR.
        shapeList = new ArrayList<>();
        in.readTypedList(shapeList, ShapeItem.CREATOR);
    }

    public static final Creator<SlideItem> CREATOR = new Creator<SlideItem>() {
        @Override
        public SlideItem createFromParcel(Parcel in) {
            return new SlideItem(in);
        }

        @Override
        public SlideItem[] newArray(int size) {
            return new SlideItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCaptured() {
        return captured;
    }

    public List<ShapeItem> getShapeList() {
        return shapeList;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    public void setCaptured(String captured) {
        this.captured = captured;
    }

    public void setShapeList(List<ShapeItem> shapeList) {
        this.shapeList = shapeList;
    }

    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(slideIndex);
        dest.writeString(captured);
        // Each shape is written by ShapeItem.writeToParcel, so this slide's parcel layout depends
        // on ShapeItem's.
        dest.writeTypedList(shapeList);
    }
}
