/*
 * Holds the metadata of one performance demo video as seven strings with getters and setters. It
 * has no constructor of its own, so every field starts null until a setter fills it, and it is
 * neither Parcelable nor Serializable.
 */
package com.fenrarex.musicroom.ui.teacher.model;

/**
 * 教师版表演示教视频的 Model 类
 */

public class TeacherSkillDemo {
    private String createTime; // 创建时间
    private String demoId; // 视频Id
    private String description; // 描述
    private String subjectId; // 科目Id
    private String subjectName; // 科目名称
    /**
     * thumbUrl and videoUrl are kept as plain strings; nothing here parses or checks them.
     */
    private String thumbUrl; // 视频缩略图URL
    private String videoUrl; // 视频URL

    public String getCreateTime() {
        return createTime;
    }

    public String getDemoId() {
        return demoId;
    }

    public String getDescription() {
        return description;
    }

    public String getSubjectId() {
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDemoId(String demoId) {
        this.demoId = demoId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubjectId(String subjectId) {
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
