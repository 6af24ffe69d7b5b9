/*
 * Describes one positioned shape, using four doubles for its box and two strings for its kind and
 * content, and moves it through an Android Parcel. writeToParcel writes top, left, width, height,
 * shapeType and content in that order. The Parcel constructor reads them back in the same order,
 * and CREATOR calls that constructor. The rest are plain accessors.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentShapeItem implements Parcelable {
    /**
     * The four box values are doubles with no range check, so negative or fractional values pass
     * through unchanged. This class does not fix their unit.
     */
    private double top;
    private double left;
    private double width;
    private double height;
    private String shapeType;
    private String content;

    /**
     * Leaves the box at 0.0 and both strings null until the setters run.
     */
    public StudentShapeItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.top);
        dest.writeDouble(this.left);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeString(this.shapeType);
        dest.writeString(this.content);
    }

    public StudentShapeItem(Parcel in) {
        this.top = in.readDouble();
        this.left = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.shapeType = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentShapeItem> CREATOR = new Creator<StudentShapeItem>() {
        @Override
        public StudentShapeItem createFromParcel(Parcel source) {
            return new StudentShapeItem(source);
        }

        @Override
        public StudentShapeItem[] newArray(int size) {
            return new StudentShapeItem[size];
        }
    };

    public String getContent() {
        return content;
    }

    public double getHeight() {
        return height;
    }

    public double getLeft() {
        return left;
    }

    public String getShapeType() {
        return shapeType;
    }

    public double getTop() {
        return top;
    }

    public double getWidth() {
        return width;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
