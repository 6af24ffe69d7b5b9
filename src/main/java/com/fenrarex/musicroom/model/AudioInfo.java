/*
 * Holds one audio hotspot as four doubles and a URL, with plain getters and setters, and can be
 * passed as a Parcelable or as a Serializable. writeToParcel and the Parcel constructor must use
 * the same field order: left, top, width, height, url.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 幻灯片音频热区: an area of a slide (position and size in the slide's own pixels, as the server
 * sends audioLeft/audioTop/audioWidth/audioHeight) that plays the audio at url when touched.
 * The screens scale the area by the shown slide's ratio before hit-testing.
 */
public class AudioInfo implements Parcelable, Serializable {
    private double left;
    private double top;
    private double width;
    private double height;
    private String url;

    public AudioInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every value, e.g. top would be read into left.
     */
    protected AudioInfo(Parcel in) {
        this.left = in.readDouble();
        this.top = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.url = in.readString();
    }

    /**
     * Parcelable needs this factory so Android can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel source) {
            return new AudioInfo(source);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.left);
        dest.writeDouble(this.top);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        // url may be null; writeString and readString carry null through the Parcel.
        dest.writeString(this.url);
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
