/*
 * Parcelable slide record with ids, title, media URLs, a note, two capture images, an integer
 * width and height, and a list of SlideAudioItem entries. writeToParcel and the Parcel constructor
 * walk the fields in one fixed order: seven strings, two ints, then the typed list. Each list
 * entry is written through SlideAudioItem.writeToParcel and read back through
 * SlideAudioItem.CREATOR. Getters and setters expose every field unchecked.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SlideItem implements Parcelable {
    private String slideId;
    private String title;
    private String videoUrl;
    private String audioUrl;
    private String lessonNote;
    private String capture;
    private String webpCapture;
    private int slideWidth;
    private int slideHeight;

    /**
     * Each entry is serialized by SlideAudioItem itself; the list may be null, and Parcel carries
     * that null through as a null list.
     */
    private List<SlideAudioItem> audioInfoList;

    /**
     * Must mirror writeToParcel field for field; reading an int where a string was written would
     * shift every later read.
     */
    public SlideItem(Parcel in) {
        slideId = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        audioUrl = in.readString();
        lessonNote = in.readString();
        capture = in.readString();
        webpCapture = in.readString();
        slideWidth = in.readInt();
        slideHeight = in.readInt();
        // createTypedArrayList reads the count that writeTypedList wrote first, then one
        // SlideAudioItem per entry, and returns null when a null list was written.
        audioInfoList = in.createTypedArrayList(SlideAudioItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slideId);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeString(audioUrl);
        dest.writeString(lessonNote);
        dest.writeString(capture);
        dest.writeString(webpCapture);
        dest.writeInt(slideWidth);
        dest.writeInt(slideHeight);
        // Written last, so the constructor reads it only after the two ints.
        dest.writeTypedList(audioInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild SlideItem objects and arrays through the Parcel
     * constructor.
     */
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

    public List<SlideAudioItem> getAudioInfoList() {
        return audioInfoList;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCapture() {
        return capture;
    }

    public String getLessonNote() {
        return lessonNote;
    }

    public int getSlideHeight() {
        return slideHeight;
    }

    public String getSlideId() {
        return slideId;
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWebpCapture() {
        return webpCapture;
    }

    public void setAudioInfoList(List<SlideAudioItem> audioInfoList) {
        this.audioInfoList = audioInfoList;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public void setLessonNote(String lessonNote) {
        this.lessonNote = lessonNote;
    }

    public void setSlideHeight(int slideHeight) {
        this.slideHeight = slideHeight;
    }

    public void setSlideId(String slideId) {
        this.slideId = slideId;
    }

    public void setSlideWidth(int slideWidth) {
        this.slideWidth = slideWidth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWebpCapture(String webpCapture) {
        this.webpCapture = webpCapture;
    }
}
