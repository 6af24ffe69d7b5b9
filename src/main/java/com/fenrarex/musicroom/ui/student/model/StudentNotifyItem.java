/*
 * Pairs an integer notification type with its display text. The only constructor sets both, and
 * setters can change them later without any checks.
 */
package com.fenrarex.musicroom.ui.student.model;

public class StudentNotifyItem {
    private int notifyType;

    private String notifyText;

    public StudentNotifyItem(int notifyType, String notifyText) {
        this.notifyType = notifyType;
        this.notifyText = notifyText;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
