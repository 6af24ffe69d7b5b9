/*
 * Holds one slide of a lesson: title, capture path, review and practice tips, a practice count,
 * video URL, note, a width and height, and a list of AudioInfo. getSlideId and the other accessors
 * return stored values, while getSmallCapture derives a second capture name from capture. The
 * slide is the innermost level parceled under TeacherLesson, and AudioInfo's CREATOR rebuilds the
 * audio items. Its local id is not carried through the Parcel.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenrarex.musicroom.model.AudioInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherLessonSlide implements Parcelable, Serializable {

    private String          slideId;
    private String          title;
    private String          capture;
    private String          reviewTips;
    private String          practiceTips;
    private int             practiceTimes;
    private String          videoUrl;
    private String          lessonNote;
    private int             slideWidth;
    private int             slideHeight;
    private List<AudioInfo> audioList;
    /**
     * writeToParcel never writes this field, and both constructors take a fresh value from
     * CONST.getLocalId(). So a slide rebuilt from a Parcel has a different localId from the one
     * that was written.
     */
    private long            localId;

    /**
     * Starts with an empty audio list so getAudioList is non-null on a new slide.
     */
    public TeacherLessonSlide() {
        audioList = new ArrayList<>();
        this.localId = CONST.getLocalId();
    }

    /**
     * Joins the part of capture before its last dot, then "_sm", then the part from that
     * dot on. For "img/a.b.png" the pieces are "img/a.b", "_sm" and ".png". A null or empty
     * capture returns "". A capture with no dot gets "_sm" appended at its end.
     */
    public String getSmallCapture() {
        if (TextUtils.isEmpty(capture)) {
            return "";
        } else {
            // lastIndexOf searches the whole string, so a dot in a folder name counts too:
            // "v1.0/clip" gives index 2 and becomes "v1" + "_sm" + ".0/clip", that is
            // "v1_sm.0/clip".
            int index = capture.lastIndexOf(".");
            if (index < 0) index = capture.length();
            return capture.substring(0, index) + "_sm" + capture.substring(index);
        }
    }

    /**
     * The order must match TeacherLessonSlide(Parcel): nine values up to slideHeight, then the
     * audio list. localId is not among them, and the reader does not read a long for it, so
     * writing it here would need a matching read.
     */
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
        // Each AudioInfo is written by its own writeToParcel and read back through
        // AudioInfo.CREATOR.
        dest.writeTypedList(this.audioList);
    }

    public TeacherLessonSlide(Parcel in) {
        // The new id is taken before any read and consumes nothing from the Parcel, so the reads
        // below line up with the writes.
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

    /**
     * Used by TeacherLesson(Parcel), through createTypedArrayList, to rebuild its slideList.
     */
    public static final Parcelable.Creator<TeacherLessonSlide> CREATOR =
            new Parcelable.Creator<TeacherLessonSlide>() {
                @Override
                public TeacherLessonSlide createFromParcel(Parcel source) {
                    return new TeacherLessonSlide(source);
                }

                @Override
                public TeacherLessonSlide[] newArray(int size) {
                    return new TeacherLessonSlide[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list that writeToParcel writes, not a copy.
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

    /**
     * The only way to give a slide a chosen id, and an id set here is replaced by a new one after
     * a parcel round trip.
     */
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
