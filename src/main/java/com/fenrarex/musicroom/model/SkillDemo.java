/*
 * Plain data holder for one skill demonstration video, linking a demoId to its subject,
 * description, thumbnail and video URL through public fields and getter/setter pairs.
 */
package com.fenrarex.musicroom.model;

/**
 *
 * Model:技能示范视频
 *
 */

public class SkillDemo {

    /**
     * Unlike Practice, ShapeItem, SlideItem and Student, this class implements neither Parcelable
     * nor Serializable.
     */
    public long subjectId;         //课程Id
    public long demoId;            //示范Id
    public String subjectName;     //课程名称
    public String description;     //视频描述
    public String thumbUrl;        //视频截图缩图
    public String videoUrl;        //视频地址

    public long getDemoId() {
        return demoId;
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
