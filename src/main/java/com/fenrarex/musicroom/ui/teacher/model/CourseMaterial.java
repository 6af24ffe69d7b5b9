/*
 * Plain holder for one course material entry: its id, URL and creation time, all kept as strings
 * and read or written through pass-through getters and setters, with no parsing or validation.
 */
package com.fenrarex.musicroom.ui.teacher.model;

public class CourseMaterial {
    private String createTime;
    private String materialId;
    private String materialUrl;

    public String getCreateTime() {
        return createTime;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }
}
