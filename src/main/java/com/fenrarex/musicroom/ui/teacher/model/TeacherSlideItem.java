/*
 * Represents one presentation slide as its position index, a captured string and a list of
 * TeacherShapeItem shapes. It is Parcelable, with the shapes nested through writeTypedList and
 * readTypedList using TeacherShapeItem.CREATOR. Both constructors start with an empty ArrayList,
 * so the list is non-null unless setShapeList is given null.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师版PPT幻灯片信息的Model类
 */

public class TeacherSlideItem implements Parcelable {
    private int slideIndex; // 幻灯片顺序
    private String captured; // 幻灯片地址
    private List<TeacherShapeItem> shapeList; // 幻灯片中的形状列表

    public TeacherSlideItem() {
        shapeList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(slideIndex);
        dest.writeString(captured);
        // Writes the shapes one after another through each shape's own writeToParcel, so their
        // order in the list is kept on read.
        dest.writeTypedList(shapeList);
    }

    public TeacherSlideItem(Parcel in) {
        slideIndex = in.readInt();
        captured = in.readString();
        // readTypedList fills an existing list instead of creating one, so a fresh ArrayList must
        // be in place first.
        shapeList = new ArrayList<>();
        in.readTypedList(shapeList, TeacherShapeItem.CREATOR);
    }

    public static final Creator<TeacherSlideItem> CREATOR = new Creator<TeacherSlideItem>() {
        @Override
        public TeacherSlideItem createFromParcel(Parcel in) {
            return new TeacherSlideItem(in);
        }

        @Override
        public TeacherSlideItem[] newArray(int size) {
            return new TeacherSlideItem[size];
        }
    };

    public String getCaptured() {
        return captured;
    }

    /**
     * Returns the live list, not a copy, so adding or removing shapes through it changes this
     * slide directly.
     */
    public List<TeacherShapeItem> getShapeList() {
        return shapeList;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    public void setCaptured(String captured) {
        this.captured = captured;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here too.
     */
    public void setShapeList(List<TeacherShapeItem> shapeList) {
        this.shapeList = shapeList;
    }

    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }
}
