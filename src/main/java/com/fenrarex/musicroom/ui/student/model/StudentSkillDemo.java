/*
 * Plain data holder for one demo entry, with a getter and setter for each field and no Parcelable
 * support. It holds two long ids, a thumbnail link, a time string, a description, a video link and
 * a subject name.
 */
package com.fenrarex.musicroom.ui.student.model;

public class StudentSkillDemo {
    /**
     * The ids are primitive longs, so an id that was never set reads as 0 rather than null.
     */
    private long demoId;
    private long subjectId;

    private String thumbUrl;

    private String demoTime;
    private String description;

    private String videoUrl;
    private String subjectName;

    public long getDemoId() {
        return demoId;
    }

    public String getDemoTime() {
        return demoTime;
    }

    public String getDescription() {
        return description;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDemoId(long demoId) {
        this.demoId = demoId;
    }

    public void setDemoTime(String demoTime) {
        this.demoTime = demoTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
