/*
 * Mutable pair of an int type code and a Date; the code starts at 0 and the date at null until
 * their setters run.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import java.util.Date;

/**
 * 练习时间线上的视频项：类型 id 与时间，按时间排序用。
 */
public class TeacherVideoItem {

    private int id; // 类型
    private Date date; // 时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
