/*
 * Holds the on-slide position, size and URL of one audio spot and carries it between Android
 * components as a Parcelable. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: top, left, width, height, then url. CREATOR calls that constructor to
 * rebuild single items and arrays.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SlideAudioItem implements Parcelable {
    private float audioTop;
    private float audioLeft;
    private float audioWidth;
    private float audioHeight;
    private String url;

    /**
     * The reads must follow writeToParcel's order exactly, because the Parcel stores no field
     * names; swapping two float reads would quietly exchange values such as top and left.
     */
    public SlideAudioItem(Parcel in) {
        audioTop = in.readFloat();
        audioLeft = in.readFloat();
        audioWidth = in.readFloat();
        audioHeight = in.readFloat();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(audioTop);
        dest.writeFloat(audioLeft);
        dest.writeFloat(audioWidth);
        dest.writeFloat(audioHeight);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only floats and a string are written, with no file descriptors.
        return 0;
    }

    /**
     * Parcel.createTypedArrayList needs this creator, and SlideItem uses it to rebuild its audio
     * list.
     */
    public static final Creator<SlideAudioItem> CREATOR = new Creator<SlideAudioItem>() {
        @Override
        public SlideAudioItem createFromParcel(Parcel in) {
            return new SlideAudioItem(in);
        }

        @Override
        public SlideAudioItem[] newArray(int size) {
            return new SlideAudioItem[size];
        }
    };

    public float getAudioHeight() {
        return audioHeight;
    }

    public float getAudioLeft() {
        return audioLeft;
    }

    public float getAudioTop() {
        return audioTop;
    }

    public float getAudioWidth() {
        return audioWidth;
    }

    public String getUrl() {
        return url;
    }

    public void setAudioHeight(float audioHeight) {
        this.audioHeight = audioHeight;
    }

    public void setAudioLeft(float audioLeft) {
        this.audioLeft = audioLeft;
    }

    public void setAudioTop(float audioTop) {
        this.audioTop = audioTop;
    }

    public void setAudioWidth(float audioWidth) {
        this.audioWidth = audioWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
