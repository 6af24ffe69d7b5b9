/*
 * Holds one slide of a student lesson and carries it through an Android Parcel. A slide has a
 * title, a capture image name, tips, a practice count, a video link, a note, width and height, and
 * a list of AudioInfo. writeToParcel and the Parcel constructor keep the same order for ten values
 * and then the audio list. localId is left out of the parcel; both constructors take it from
 * CONST.getLocalId() instead. getSmallCapture derives a second image name from capture, and the
 * remaining members are plain accessors.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenrarex.musicroom.model.AudioInfo;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.util.ArrayList;
import java.util.List;

public class StudentLessonSlide implements Parcelable {
    private String slideId;

    private String title;

    private String capture;

    private String reviewTips;
    private String practiceTips;

    private int practiceTimes;

    private String videoUrl;

    private String lessonNote;

    private int slideWidth;
    private int slideHeight;

    /**
     * localId is not part of the parcel data. A value given through setLocalId is replaced by
     * whatever CONST.getLocalId() returns when the slide is rebuilt from a Parcel.
     */
    private long localId;

    /**
     * Starts empty. Unparcelling replaces it through createTypedArrayList, which yields null if a
     * null list was written.
     */
    private List<AudioInfo> audioList = new ArrayList<>();

    public StudentLessonSlide() {
        // Both constructors assign localId this way, so every slide has one without a setter call.
        localId = CONST.getLocalId();
    }

    /**
     * Builds the small-image name by putting "_sm" before the last dot. For example, "a.b.png"
     * becomes "a.b_sm.png". A null or empty capture returns "". A capture with no '.' gets "_sm"
     * appended at its end.
     */
    public String getSmallCapture() {
        if (TextUtils.isEmpty(capture)) {
            return "";
        }
        // Only the last dot in the whole string counts, even one before a slash, so "x.y/z" gives
        // "x_sm.y/z".
        int extPos = capture.lastIndexOf(".");
        if (extPos < 0) extPos = capture.length();
        return capture.substring(0, extPos) + "_sm" + capture.substring(extPos);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slideId);
        dest.writeString(this.title);
        dest.writeString(this.capture);
        dest.writeString(this.reviewTips);
        dest.writeString(this.practiceTips);
        dest.writeInt(this.practiceTimes);
        dest.writeString(this.videoUrl);
        dest.writeString(this.lessonNote);
        dest.writeInt(this.slideWidth);
        dest.writeInt(this.slideHeight);
        // Each AudioInfo is flattened with its own writeToParcel. The constructor reads them back
        // with AudioInfo.CREATOR, so both must refer to the same type.
        dest.writeTypedList(this.audioList);
    }

    public StudentLessonSlide(Parcel in) {
        // localId is set first and is not read from the Parcel, because writeToParcel never writes
        // it. Reading it here would shift every later value by one slot.
        this.localId = CONST.getLocalId();
        this.slideId = in.readString();
        this.title = in.readString();
        this.capture = in.readString();
        this.reviewTips = in.readString();
        this.practiceTips = in.readString();
        this.practiceTimes = in.readInt();
        this.videoUrl = in.readString();
        this.lessonNote = in.readString();
        this.slideWidth = in.readInt();
        this.slideHeight = in.readInt();
        this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentLessonSlide> CREATOR = new Creator<StudentLessonSlide>() {
        @Override
        public StudentLessonSlide createFromParcel(Parcel source) {
            return new StudentLessonSlide(source);
        }

        @Override
        public StudentLessonSlide[] newArray(int size) {
            return new StudentLessonSlide[size];
        }
    };

    /**
     * Returns the live list rather than a copy.
     */
    public List<AudioInfo> getAudioList() {
        return audioList;
    }

    public String getCapture() {
        return capture;
    }

    public String getLessonNote() {
        return lessonNote;
    }

    public long getLocalId() {
        return localId;
    }

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public String getPracticeTips() {
        return practiceTips;
    }

    public String getReviewTips() {
        return reviewTips;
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

    public void setAudioList(List<AudioInfo> audioList) {
        this.audioList = audioList;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public void setLessonNote(String lessonNote) {
        this.lessonNote = lessonNote;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public void setPracticeTips(String practiceTips) {
        this.practiceTips = practiceTips;
    }

    public void setReviewTips(String reviewTips) {
        this.reviewTips = reviewTips;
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
}
