/*
 * Plain data holder for a demonstration video entry: creation time, id, description, its
 * SubjectItem, and the video and thumbnail addresses, each read and written through a matching
 * getter and setter with no checks.
 */
package com.fenrarex.musicroom.ui2.bean;

public class DemoItem {

    /**
     * Kept as a raw string; nothing here parses or formats it.
     */
    private String createTime;
    private String demoId;
    private String description;
    private SubjectItem subject;
    /**
     * Unlike PracticeItem, the thumbnail and video addresses arrive as separate fields rather than
     * one comma-joined path.
     */
    private String thumbUrl;
    private String videoUrl;

    public String getCreateTime() {
        return createTime;
    }

    public String getDemoId() {
        return demoId;
    }

    public String getDescription() {
        return description;
    }

    public SubjectItem getSubject() {
        return subject;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDemoId(String demoId) {
        this.demoId = demoId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubject(SubjectItem subject) {
        this.subject = subject;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
