/*
 * Plain holder for one message received by the student app. All seven fields are strings that stay
 * null until their setters run, and none is checked or converted here.
 */
package com.fenrarex.musicroom.ui.student.model;

/**
 * 学生版收到的消息的 Model 类
 */
public class StudentNotice {

    private String noticeId; // 消息ID
    private String title; // 消息标题
    private String content; // 消息内容
    private String noticeType; // 消息类型
    private String sender; // 消息发送方
    private String receiver; // 消息接收方
    /**
     * Stored as text and never parsed here, so any ordering or formatting by time must parse it
     * first.
     */
    private String sendTime; // 消息发送时间

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
