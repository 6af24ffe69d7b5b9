/*
 * Mutable data for one entry of a student's footprint timeline: a fixed id plus date, title,
 * description and marker image, and separate colour and size settings for the line below the
 * entry, the background and each text. Only the id is set at construction. Every other field stays
 * null or 0 until its setter runs, so a reader must handle an item that is only partly filled.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * 学员足迹时间轴的一项：日期、标题、说明、标记图片，以及各部分的颜色与尺寸（dp，颜色 0 表示未设置）
 */
public class FootprintItem {
    /**
     * Final and set only by the constructor, so it stays the same while all the other fields are
     * edited.
     */
    private final long id;

    private Date date;
    private String title;
    private String description;
    private Bitmap image;
    /**
     * Stays 0 until set and is kept apart from the bitmap's own pixel size.
     */
    private int imageSize;

    /**
     * Colour and size for the line below the entry; both stay 0 until set.
     */
    private int bellowLineColor;
    private int bellowLineSize;

    /**
     * Colour and size for the entry's background; both stay 0 until set.
     */
    private int backgroundColor;
    private int backgroundSize;

    /**
     * There is one colour for each of the date, title and description, so each can be set on its
     * own; any that are unset stay 0.
     */
    private int dateColor;
    private int titleColor;
    private int descriptionColor;

    public FootprintItem(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getBellowLineColor() {
        return bellowLineColor;
    }

    public void setBellowLineColor(int bellowLineColor) {
        this.bellowLineColor = bellowLineColor;
    }

    public int getBellowLineSize() {
        return bellowLineSize;
    }

    public void setBellowLineSize(int bellowLineSize) {
        this.bellowLineSize = bellowLineSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundSize() {
        return backgroundSize;
    }

    public void setBackgroundSize(int backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
