/*
 * Holds one slide of a lesson: id, title, capture path, review and practice tips, practice count,
 * video URL and note. It is written and read as a Parcel inside a Lesson's slide list, with
 * writeToParcel and LessonSlide(Parcel) using the same eight-field order. getSmallCapture derives
 * a second image path from capture by inserting "_sm" before the last dot.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class LessonSlide implements Parcelable, Serializable {

    public long slideId; // 幻灯片id
    public String title; // 标题
    public String capture; // 截图
    public String reviewTips; // 欣赏提示
    public String practiceTips; // 练习提示
    public int practiceTimes; // 练习次数
    public String videoUrl; // 视频地址
    public String lessonNote; // 备注

    public static final Creator<LessonSlide> CREATOR = new Creator<LessonSlide>() {
        public LessonSlide createFromParcel(Parcel source) {
            return new LessonSlide(source);
        }

        public LessonSlide[] newArray(int size) {
            return new LessonSlide[size];
        }
    };

    /**
     * Leaves every String null and practiceTimes 0. With capture null, getSmallCapture returns "".
     */
    public LessonSlide() {}

    /**
     * The reads follow writeToParcel's order field for field. A change on one side only shifts
     * every later read in this slide and in the rest of the Lesson's parcel.
     */
    public LessonSlide(Parcel source) {
        slideId = source.readLong();
        title = source.readString();
        capture = source.readString();
        reviewTips = source.readString();
        practiceTips = source.readString();
        practiceTimes = source.readInt();
        videoUrl = source.readString();
        lessonNote = source.readString();
    }

    public String getCapture() {
        return capture;
    }

    public String getLessonNote() {
        return lessonNote;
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

    public long getSlideId() {
        return slideId;
    }

    // 在扩展名前插入 "_sm" 得到小图地址
    public String getSmallCapture() {
        // TextUtils.isEmpty is true for both null and "", so either one returns "" and lastIndexOf
        // is never called on null.
        if (TextUtils.isEmpty(capture)) {
            return "";
        }

        // Splits at the last dot anywhere in the string, so "img/a.jpg" becomes "img/a_sm.jpg".
        // A capture with no dot gets "_sm" appended at its end.
        // If the only dot is in a directory name, "_sm" lands inside the path.
        int extPos = capture.lastIndexOf(".");
        // Example: "clip" has no dot, so extPos becomes 4, substring(4) is "", and the result is
        // "clip_sm". For "a.b.png" the last dot is at index 3, giving "a.b_sm.png".
        if (extPos < 0) extPos = capture.length();
        return capture.substring(0, extPos).concat("_sm").concat(capture.substring(extPos));
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns 0 because none of the eight fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public void setLessonNote(String lessonNote) {
        this.lessonNote = lessonNote;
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

    public void setSlideId(long slideId) {
        this.slideId = slideId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The flags argument is not used. Nothing else follows these writes, so the next slide or the
     * rest of the Lesson's data begins right after lessonNote.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(slideId);
        dest.writeString(title);
        dest.writeString(capture);
        dest.writeString(reviewTips);
        dest.writeString(practiceTips);
        dest.writeInt(practiceTimes);
        dest.writeString(videoUrl);
        dest.writeString(lessonNote);
    }
}
