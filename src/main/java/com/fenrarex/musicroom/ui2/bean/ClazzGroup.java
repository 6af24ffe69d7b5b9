/*
 * Plain data holder for one class group session: start and close times, teacher, content, feedback
 * and sign-in counts, and a per-person detail list. It has no logic; every getter returns the
 * stored field and every setter replaces it.
 */
package com.fenrarex.musicroom.ui2.bean;

import java.util.List;

public class ClazzGroup {

    /* 组号 */
    private String groupId;
    /* 上课时间 */
    private String startTime;
    /* 老师 */
    private User teacher;
    /* 上课内容 */
    private String content;
    /* 下课时间 */
    private String closeTime;
    /* 上课反馈人数 */
    private int confirm;
    /* 签到人数 */
    private int attendance;
    /* 班组确认明细列表 */
    private List<ClazzGroupDetail> detailList;

    /**
     * Counts are ints that stay 0 until set; nothing here ties them to the size of the detail
     * list.
     */
    public int getAttendance() {
        return attendance;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public int getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, which stays null until setDetailList is called.
     */
    public List<ClazzGroupDetail> getDetailList() {
        return detailList;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Times are kept as unparsed strings.
     */
    public String getStartTime() {
        return startTime;
    }

    public User getTeacher() {
        return teacher;
    }

    public void setAttendance(final int attendance) {
        this.attendance = attendance;
    }

    public void setCloseTime(final String closeTime) {
        this.closeTime = closeTime;
    }

    public void setConfirm(final int confirm) {
        this.confirm = confirm;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDetailList(final List<ClazzGroupDetail> detailList) {
        this.detailList = detailList;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setTeacher(final User teacher) {
        this.teacher = teacher;
    }

}
