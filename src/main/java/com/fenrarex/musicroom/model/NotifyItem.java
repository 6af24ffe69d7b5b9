/*
 * Pairs an int notification type with its text; the constructor takes the type first and the text
 * second, and the setters can change either one later.
 */
package com.fenrarex.musicroom.model;

public class NotifyItem {
    public String notifyText;
    public int notifyType;

    public NotifyItem(int notifyType, String notifyText) {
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
