/*
 * Describes one shape on a presentation slide as a box (top, left, width and height held as
 * doubles) plus a type string and text content. It is Parcelable so that TeacherSlideItem can
 * write lists of shapes with writeTypedList. In the Parcel the four doubles come first, then
 * shapeType and content, and the Parcel constructor reads them back in that order.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教师版PPT形状信息的Model类
 */

public class TeacherShapeItem implements Parcelable {

    /**
     * The four geometry values are stored as given, with no conversion or range checks.
     */
    private double top; // 形状的顶部位置
    private double left; // 形状的左部位置
    private double width; // 形状的宽度
    private double height; // 形状的高度
    private String shapeType; // 形状的类型
    private String content; // 形状的内容

    /**
     * Leaves all four doubles at 0.0 and both strings null until setters run.
     */
    public TeacherShapeItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(top);
        dest.writeDouble(left);
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeString(shapeType);
        dest.writeString(content);
    }

    /**
     * Reads top, left, width, height, shapeType and content in writeToParcel's order;
     * TeacherSlideItem relies on this when it rebuilds its shape list.
     */
    public TeacherShapeItem(Parcel in) {
        top = in.readDouble();
        left = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
        shapeType = in.readString();
        content = in.readString();
    }

    /**
     * TeacherSlideItem passes this to readTypedList to rebuild each shape in its list.
     */
    public static final Creator<TeacherShapeItem> CREATOR = new Creator<TeacherShapeItem>() {
        @Override
        public TeacherShapeItem createFromParcel(Parcel in) {
            return new TeacherShapeItem(in);
        }

        @Override
        public TeacherShapeItem[] newArray(int size) {
            return new TeacherShapeItem[size];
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
