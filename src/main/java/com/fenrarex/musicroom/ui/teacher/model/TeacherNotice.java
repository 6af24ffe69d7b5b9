/*
 * Holds one notice for the teacher side as eight string fields plus a long local ID, and can cross
 * Android component boundaries through Parcelable. An instance built with the no-argument
 * constructor takes its local ID from CONST.getLocalId(). One rebuilt from a Parcel keeps the ID
 * that was written, so the ID survives a round trip. writeToParcel and the Parcel constructor must
 * keep the same field order, because a Parcel is read back by position.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教师版信息的 Model 类
 */

public class TeacherNotice implements Parcelable {

    /**
     * Set in the no-argument constructor and replaced by setLocalId or by Parcel restore; it is
     * separate from noticeId.
     */
    private long localId; // 本地ID

    private String noticeId; // 消息ID
    private String title; // 消息标题
    private String content; // 消息内容
    private String noticeType; // 消息类型
    private String sender; // 消息发送方
    private String receiver; // 消息接收方
    private String sendTime; // 消息发送时间
    private String visibility; // 消息可见

    public TeacherNotice() {
        localId = CONST.getLocalId();
    }

    /**
     * Returns 0 because no field written is a file descriptor, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes localId first, then the eight strings in a fixed order; Parcel.writeString accepts
     * null, and readString gives null back for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeString(noticeId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(noticeType);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(sendTime);
        dest.writeString(visibility);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A field added to only one of the
     * two methods shifts every later read, so values land in the wrong fields.
     */
    public TeacherNotice(Parcel in) {
        localId = in.readLong();
        noticeId = in.readString();
        title = in.readString();
        content = in.readString();
        noticeType = in.readString();
        sender = in.readString();
        receiver = in.readString();
        sendTime = in.readString();
        visibility = in.readString();
    }

    /**
     * Parcel and the Android framework find this static field by name to rebuild instances, so it
     * must stay public static final and named CREATOR.
     */
    public static final Creator<TeacherNotice> CREATOR = new Creator<TeacherNotice>() {
        @Override
        public TeacherNotice createFromParcel(Parcel in) {
            return new TeacherNotice(in);
        }

        // Returns an array of the requested size holding nulls, for typed-array reads.
        @Override
        public TeacherNotice[] newArray(int size) {
            return new TeacherNotice[size];
        }
    };

    public String getContent() {
        return content;
    }

    public long getLocalId() {
        return localId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
}
