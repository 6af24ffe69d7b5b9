/*
 * Describes one shape placed on a slide by its top, left, width and height, plus a type string and
 * text content. It can be passed between Android components as a Parcelable, including inside
 * SlideItem's shape list. writeToParcel and the Parcel constructor share one order: four doubles,
 * then shapeType, then content.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 幻灯片图形实体
 */

public class ShapeItem implements Parcelable {
    public double top;
    public double left;
    public double width;

    public double getTop() {
        return top;
    }

    public double getLeft() {
        return left;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public String getShapeType() {
        return shapeType;
    }

    public String getContent() {
        return content;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * height, shapeType and content are declared after the accessors, but the parcel writes and
     * reads them right after width in that order, so their place in the class does not affect the
     * parcel layout.
     */
    public double height;
    public String shapeType;
    public String content;

    /**
     * Leaves all four doubles at 0.0 and both strings null until the setters run.
     */
    public ShapeItem(){

    }

    public ShapeItem(Parcel in) {
        top = in.readDouble();
        left = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
        shapeType = in.readString();
        content = in.readString();
    }

    public static final Creator<ShapeItem> CREATOR = new Creator<ShapeItem>() {
        @Override
        public ShapeItem createFromParcel(Parcel in) {
            return new ShapeItem(in);
        }

        @Override
        public ShapeItem[] newArray(int size) {
            return new ShapeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor field for field, because SlideItem rebuilds each shape
     * through it. The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(top);
        dest.writeDouble(left);
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeString(shapeType);
        dest.writeString(content);
    }
}
