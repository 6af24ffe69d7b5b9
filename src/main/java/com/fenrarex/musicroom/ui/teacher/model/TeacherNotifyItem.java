/*
 * Holds one class reminder as an int type code, a title and body text, all given through the
 * constructor and changeable later through setters.
 */
package com.fenrarex.musicroom.ui.teacher.model;

/**
 * 上课提醒的 Model 类
 */

public class TeacherNotifyItem {

    private int notifyType; // 提醒类型
    private String title; // 标题
    private String notifyText; // 提醒正文

    /**
     * There is no no-argument constructor, so the caller must supply all three values when
     * creating an instance.
     */
    public TeacherNotifyItem(int notifyType, String title, String notifyText) {
        this.notifyType = notifyType;
        this.title = title;
        this.notifyText = notifyText;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getTitle() {
        return title;
    }

    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
